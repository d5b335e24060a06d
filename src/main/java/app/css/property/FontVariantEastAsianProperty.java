/*
 * Supplies the font-variant-east-asian property's name, its PropertyId and a map of ten keywords,
 * covering the jis variants, simplified, traditional, the two width keywords, ruby and normal.
 * Each keyword is bound to a CssValues constant. Parsing itself is inherited from
 * KeywordOrInitialParser.
 */
package app.css.property;

import app.css.keyword.KeywordMap;
import a.a.a.x5.b.a.css.PropertyId;
import css.color.parse.KeywordOrInitialParser;
import app.css.values.CssValues;
import app.css.values.Element2;

public class FontVariantEastAsianProperty extends KeywordOrInitialParser
{

    /**
     * One static map shared by every instance, filled once by the static block and returned
     * unchanged by getKeywords.
     */
    private static KeywordMap<Element2> keywordValues = new KeywordMap<Element2>();

    static
    {
        keywordValues.put("normal", CssValues.NORMAL);
        keywordValues.put("jis78", CssValues.JIS78);
        keywordValues.put("jis83", CssValues.JIS83);
        keywordValues.put("jis90", CssValues.JIS90);
        keywordValues.put("jis04", CssValues.JIS04);
        keywordValues.put("simplified", CssValues.SIMPLIFIED);
        keywordValues.put("traditional", CssValues.TRADITIONAL);
        keywordValues.put("full-width", CssValues.FULL_WIDTH);
        keywordValues.put("proportional-width", CssValues.PROPORTIONAL_WIDTH);
        keywordValues.put("ruby", CssValues.RUBY);
    }

    @Override
    public String getName()
    {
        return "font-variant-east-asian";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.FONT_VARIANT_EAST_ASIAN;
    }

    @Override
    public KeywordMap<Element2> getKeywords()
    {
        return keywordValues;
    }
}
