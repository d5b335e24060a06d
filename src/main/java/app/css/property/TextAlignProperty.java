/*
 * Parses text-align from a five-key table in which middle and center share one value, and replaces
 * an INITIAL result from the inherited parser with getDefaultValue, which is LEFT.
 */
package app.css.property;

import app.css.keyword.KeywordMap;
import app.css.value.Term;
import app.css.values.CssValues;
import app.css.values.Element2;
import a.a.a.x5.b.a.css.PropertyId;
import app.style.css.ParseContext;
import css.color.parse.KeywordOrInitialParser;
import css.value.StringValue;

public class TextAlignProperty extends KeywordOrInitialParser {
    /**
     * start, end and auto are absent here, unlike in TextAlignLastProperty.
     */
    private static KeywordMap<Element2> keywords = new KeywordMap<>();

    static {

        keywords.put("left", CssValues.LEFT);
        keywords.put("right", CssValues.RIGHT);
        StringValue center = CssValues.CENTER;

        // 'middle' is accepted as an alias of 'center'
        keywords.put("center", center);
        keywords.put("justify", CssValues.JUSTIFY);
        keywords.put("middle", center);

    }

    @Override
    public Element2 parseValue(Term value, ParseContext state) {
        Element2 result = super.parseValue(value, state);
        // Only the INITIAL constant is swapped, compared by identity; every other result passes
        // through unchanged.
        if (result == CssValues.INITIAL) {
            return getDefaultValue();
        } else {
            return result;
        }
    }

    @Override
    public String getName() {
        return "text-align";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.TEXT_ALIGN;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return keywords;
    }

    /**
     * Overriding this changes what initial becomes, e.g. returning CENTER would make initial parse
     * as center.
     */
    public Element2 getDefaultValue() {
        return CssValues.LEFT;
    }


}
