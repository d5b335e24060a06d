/*
 * Runs the same lowercased keyword lookup and "initial" fallback as KeywordOrInitialParser, and
 * hands all terms that are neither identifiers nor type 12 to NumericParser.
 */
package css.color.parse;

import app.css.value.CssSyntaxErrors;
import app.css.value.Term;
import app.css.values.CssValues;
import app.css.values.Element2;
import app.style.css.ParseContext;
import app.css.keyword.KeywordMap;
import a.a.a.x5.b.a.array.StringUtils2;

public abstract class KeywordValueParser extends NumericParser {

    @Override
    public Element2 parseValue(Term term, ParseContext context) {
        switch (term.getType()) {
        case 35:
            String keyword = StringUtils2.toLowerInvariant(term.getString());
            Element2 value = getKeywords().get(keyword);
            if (value != null) {
                return value;
            }
            // Unknown identifiers throw here, so they never reach NumericParser, which would
            // reject them as an unexpected type anyway.
            if (!"initial".equals(keyword)) {
                throw CssSyntaxErrors.unknownIdentifier(term.getString());
            }
            return CssValues.INITIAL;
        case 12:
            return CssValues.EMPTY_VALUE;
        }
        return super.parseValue(term, context);
    }

    public abstract KeywordMap<Element2> getKeywords();
}
