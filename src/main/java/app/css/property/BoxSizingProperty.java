package app.css.property;

import app.core.web.engine.style.css.lookup.KeywordMap;
import a.a.a.x5.b.a.css.PropertyId;
import css.color.parse.KeywordOrInitialParser;
import app.css.values.CssValues;
import app.core.web.engine.style.css.values.Element;

/**
 * Keyword-only parser for box-sizing accepting border-box and content-box. All parsing comes from
 * KeywordOrInitialParser.
 */
public class BoxSizingProperty extends KeywordOrInitialParser
{

    private static KeywordMap<Element> keywordValues = new KeywordMap<Element>();

    static
    {
        keywordValues.put("border-box", CssValues.BORDER_BOX);
        keywordValues.put("content-box", CssValues.CONTENT_BOX);
    }

    @Override
    public String getName()
    {
        return "box-sizing";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.BOX_SIZING;
    }

    @Override
    public KeywordMap<Element> getKeywords()
    {
        return keywordValues;
    }
}
