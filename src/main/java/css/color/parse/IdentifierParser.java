/*
 * Puts an exact-case keyword lookup and an empty value for type 12 in front of AngleParser. A term
 * is therefore a known identifier, empty, or one of the three angle types; an unknown identifier
 * throws at once.
 */
package css.color.parse;

import app.css.value.CssSyntaxErrors;
import app.css.value.Term;
import app.css.values.CssValues;
import app.css.values.Element2;
import app.style.css.ParseContext;
import app.css.keyword.KeywordMap;

public abstract class IdentifierParser extends AngleParser {

    @Override
    public Element2 parseValue(Term term, ParseContext context) {
        short type = term.getType();
        switch (type) {
        case 35:
            Element2 value = getKeywords().get(term.getString());
            if (value == null) {
                throw CssSyntaxErrors.unknownIdentifier(term.getString());
            }
            return value;
        case 12:
            return CssValues.EMPTY_VALUE;
        }
        return super.parseValue(term, context);
    }

    public abstract KeywordMap<Element2> getKeywords();
}
