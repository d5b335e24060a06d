/*
 * Puts a keyword lookup in the subclass's map and an empty value for term type 12 in front of
 * PercentParser, which handles every other term type.
 */
package css.color.parse;

import app.css.value.CssSyntaxErrors;
import app.css.value.Term;
import app.css.values.CssValues;
import app.css.values.Element2;
import app.style.css.ParseContext;
import app.css.keyword.KeywordMap;

public abstract class ColorStopParser extends PercentParser {

    @Override
    public Element2 parseValue(Term term, ParseContext context) {
        switch (term.getType()) {
        case 35:
            // The identifier is looked up as written, without lowercasing, and a miss throws
            // instead of trying the percent cases.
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
