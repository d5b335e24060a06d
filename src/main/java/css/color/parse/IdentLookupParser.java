/*
 * Puts an exact-case identifier lookup and an empty value for type 12 in front of LengthParser's
 * three term types. An identifier missing from the map throws instead of falling through.
 */
package css.color.parse;

import app.css.value.CssSyntaxErrors;
import app.css.value.Term;
import app.css.values.CssValues;
import app.css.values.Element2;
import app.style.css.ParseContext;
import app.css.keyword.KeywordMap;

public abstract class IdentLookupParser extends LengthParser {

    @Override
    public Element2 parseValue(Term term, ParseContext context) {
        short tt = term.getType();
        switch (tt) {
        case 35:
            Element2 keyword = getKeywords().get(term.getString());
            if (keyword == null) {
                throw CssSyntaxErrors.unknownIdentifier(term.getString());
            }
            return keyword;
        case 12:
            return CssValues.EMPTY_VALUE;

        }
        // Every other type ends in LengthParser's unexpected-type error unless it is one of its
        // three mapped types.
        return super.parseValue(term, context);
    }

    public abstract KeywordMap<Element2> getKeywords();
}
