/*
 * Types 36 and 24 become a UrlValue of the term's string, identifiers are lowercased and looked up
 * in the keyword map, type 12 gives the empty value, and anything else throws. It replaces
 * KeywordOrInitialParser's logic completely, so "initial" is accepted only if the map contains it.
 */
package css.color.parse;

import app.css.value.CssSyntaxErrors;
import app.css.value.Term;
import app.css.values.CssValues;
import app.css.values.Element2;
import app.style.css.ParseContext;
import a.a.a.x5.b.a.array.StringUtils2;
import css.value.UrlValue;

public abstract class IdentOrStringParser extends KeywordOrInitialParser {

    @Override
    public Element2 parseValue(Term term, ParseContext context) {
        short tt = term.getType();
        switch (tt) {
        case 36:
        case 24:
            return new UrlValue(term.getString());
        case 35:
            String keyword = StringUtils2.toLowerInvariant(term.getString());
            Element2 value = getKeywords().get(keyword);
            if (value == null) {
                throw CssSyntaxErrors.unknownIdentifier(term.getString());
            }
            return value;
        case 12:
            return CssValues.EMPTY_VALUE;
        }
        throw CssSyntaxErrors.unexpectedType(term.getType());
    }

}
