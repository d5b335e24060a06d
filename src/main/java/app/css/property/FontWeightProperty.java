/*
 * Overrides parseValue to decode font-weight terms directly: type 12 terms yield EMPTY_VALUE,
 * numeric terms must be one of the nine hundreds from 100 to 900, and keywords are looked up
 * case-insensitively in a table where initial maps to the same value as normal. Any other term
 * type is a syntax error.
 */
package app.css.property;

import app.css.keyword.KeywordMap;
import app.css.value.CssSyntaxErrors;
import app.css.value.Term;
import app.css.values.CssValues;
import app.css.values.Element2;
import a.a.a.x5.b.a.css.PropertyId;
import a.a.a.x5.b.a.array.StringUtils2;
import app.style.css.ParseContext;
import css.color.parse.KeywordValueParser;
import css.value.StringValue;

public class FontWeightProperty extends KeywordValueParser {
    private static KeywordMap<Element2> keywords = new KeywordMap<>();

    static {
        // normal and initial share this one StringValue, so after parsing an initial declaration
        // cannot be told apart from normal.
        StringValue v = CssValues.NORMAL;

        keywords.put("normal", v);
        keywords.put("bold", CssValues.BOLD);

        keywords.put("bolder", CssValues.BOLDER);
        keywords.put("lighter", CssValues.LIGHTER);

        keywords.put("initial", v);
    }

    @Override
    public Element2 parseValue(Term term, ParseContext state) {
        switch (term.getType()) {
            case 12:
                return CssValues.EMPTY_VALUE;
            case 13:
                // numeric weight: only the multiples of 100 from 100 to 900 are accepted
                int w = term.getInt();
                if (w == 100) return CssValues.NUMBER_100;
                if (w == 200) return CssValues.NUMBER_200;
                if (w == 300) return CssValues.NUMBER_300;
                if (w == 400) return CssValues.NUMBER_400;
                if (w == 500) return CssValues.NUMBER_500;
                if (w == 600) return CssValues.NUMBER_600;
                if (w == 700) return CssValues.NUMBER_700;
                if (w == 800) return CssValues.NUMBER_800;
                if (w == 900) return CssValues.NUMBER_900;
                // Any other number, such as 450 or 1000, is rejected with unexpectedType, which
                // carries the term type rather than the number.
                throw CssSyntaxErrors.unexpectedType(term.getType());
            case 35:
                // keyword
                Element2 keyword = keywords.get(StringUtils2.toLowerInvariant(term.getString()));
                if (keyword == null) {
                    throw CssSyntaxErrors.unknownKeyword(term.getString());
                }
                return keyword;
            default:
                throw CssSyntaxErrors.unexpectedType(term.getType());
        }
    }

    @Override
    public String getName() {
        return "font-weight";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.FONT_WEIGHT;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return keywords;
    }
}
