/*
 * Parses terms through the subclass's keyword map: identifiers are lowercased and looked up, type
 * 12 gives the empty value, and every other type throws.
 */
package css.color.parse;

import app.css.value.CssSyntaxErrors;
import app.css.value.Term;
import app.css.values.CssValues;
import app.css.values.Element2;
import app.style.css.ParseContext;
import app.css.keyword.KeywordMap;
import a.a.a.x5.b.a.array.StringUtils2;

public abstract class KeywordOrInitialParser extends ValueParserBase {

    @Override
    public Element2 parseValue(Term term, ParseContext context) {
        switch (term.getType()) {
        case 35:
            String keyword = StringUtils2.toLowerInvariant(term.getString());
            Element2 value = getKeywords().get(keyword);
            if (value != null) {
                return value;
            }
            // A miss still succeeds when the lowercased word is "initial", so "INITIAL" also
            // yields CssValues.INITIAL, while a map entry for "initial" takes precedence.
            if (!"initial".equals(keyword)) {
                throw CssSyntaxErrors.unknownIdentifier(term.getString());
            }
            return CssValues.INITIAL;
        case 12:
            return CssValues.EMPTY_VALUE;
        }
        throw CssSyntaxErrors.unexpectedType(term.getType());
    }

    public abstract KeywordMap<Element2> getKeywords();
}
