/*
 * Supplies the font-variant-caps property's name, its PropertyId and a map of seven keywords, from
 * normal to titling-caps, each bound to a shared CssValues constant. Parsing is left to the
 * inherited KeywordOrInitialParser, since this class overrides no parse method.
 */
package app.css.property;

import app.css.keyword.KeywordMap;
import a.a.a.x5.b.a.css.PropertyId;
import css.color.parse.KeywordOrInitialParser;
import app.css.values.CssValues;
import app.css.values.Element2;

public class FontVariantCapsProperty extends KeywordOrInitialParser
{

    /**
     * One static map for all instances, filled at class initialisation and returned as-is by
     * getKeywords, so any change to it is seen by every caller.
     */
    private static KeywordMap<Element2> keywordValues = new KeywordMap<Element2>();

    static
    {
        keywordValues.put("normal", CssValues.NORMAL);
        keywordValues.put("small-caps", CssValues.SMALL_CAPS);
        keywordValues.put("all-small-caps", CssValues.ALL_SMALL_CAPS);
        keywordValues.put("petite-caps", CssValues.PETITE_CAPS);
        keywordValues.put("all-petite-caps", CssValues.ALL_PETITE_CAPS);
        keywordValues.put("unicase", CssValues.UNICASE);
        keywordValues.put("titling-caps", CssValues.TITLING_CAPS);
    }

    @Override
    public String getName()
    {
        return "font-variant-caps";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.FONT_VARIANT_CAPS;
    }

    @Override
    public KeywordMap<Element2> getKeywords()
    {
        return keywordValues;
    }
}
