/*
 * Puts an exact-case keyword lookup and an empty value for type 12 in front of UnitParser, whose
 * three term types cover the rest. An identifier missing from the map throws instead of falling
 * through.
 */
package css.color.parse;

import app.css.value.CssSyntaxErrors;
import app.css.value.Term;
import app.css.values.CssValues;
import app.css.values.Element2;
import app.style.css.ParseContext;
import app.css.keyword.KeywordMap;

public abstract class KeywordParser extends UnitParser {

    @Override
    public Element2 parseValue(Term term, ParseContext context) {
        switch (term.getType()) {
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
