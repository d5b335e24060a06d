package app.css.property;

import app.core.web.engine.style.css.lookup.KeywordMap;
import a.a.a.x5.b.a.css.PropertyId;
import css.color.parse.KeywordValueParser;
import app.css.values.CssValues;
import app.core.web.engine.style.css.values.Element;

/**
 * Zoom accepts "auto" from its table. All other values are handled by KeywordValueParser, not the
 * keyword-only base used by most properties here.
 */
public class ZoomProperty extends KeywordValueParser
{

    private static KeywordMap<Element> keywordValues = new KeywordMap<Element>();

    static
    {
        keywordValues.put("auto", CssValues.AUTO);
    }

    @Override
    public String getName()
    {
        return "zoom";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.ZOOM;
    }

    @Override
    public KeywordMap<Element> getKeywords()
    {
        return keywordValues;
    }

}
