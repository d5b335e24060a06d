/*
 * Parses text-emphasis-style from one term. Type 12 gives the shared empty value. Identifiers are
 * looked up in a static eight-entry table, and unknown ones raise unknownKeyword. Type 36 strings
 * are wrapped as StringValue, and any other type raises unexpectedType. getKeywords exposes the
 * same table.
 */
package app.css.property;

import app.style.css.ParseContext;
import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import css.color.parse.KeywordLookupParser;
import app.css.value.CssSyntaxErrors;
import app.css.value.Term;
import css.value.StringValue;
import app.css.values.CssValues;
import app.css.values.Element2;

public class TextEmphasisStyleProperty extends KeywordLookupParser {
    private static KeywordMap<Element2> keywords = new KeywordMap();

    static {
        keywords.put("none", CssValues.NONE);
        keywords.put("filled", CssValues.FILLED);
        keywords.put("open", CssValues.OPEN);
        keywords.put("dot", CssValues.DOT);
        keywords.put("circle", CssValues.CIRCLE);
        keywords.put("double-circle", CssValues.DOUBLE_CIRCLE);
        keywords.put("triangle", CssValues.TRIANGLE);
        keywords.put("sesame", CssValues.SESAME);
    }

    @Override
    public Element2 parseValue(Term value, ParseContext pc) {
        switch (value.getType()) {
            case 12:
                return CssValues.EMPTY_VALUE;
            case 35:
                // The identifier text is passed to the lookup exactly as the term holds it.
                Element2 keyword = keywords.get(value.getString());
                if (keyword == null) {
                    throw CssSyntaxErrors.unknownKeyword(value.getString());
                }
                return keyword;
            case 36:
                // A string term keeps its text as-is inside a StringValue rather than being
                // matched against the table.
                return StringValue.ofString(value.getString());
            default:
                throw CssSyntaxErrors.unexpectedType(value.getType());
        }
    }

    @Override
    public String getName() {
        return "text-emphasis-style";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.TEXT_EMPHASIS_STYLE;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return keywords;
    }
}
