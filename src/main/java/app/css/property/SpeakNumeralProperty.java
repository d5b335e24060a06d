package app.css.property;

import app.core.web.engine.style.css.lookup.KeywordMap;
import a.a.a.x5.b.a.css.PropertyId;
import css.color.parse.KeywordOrInitialParser;
import app.css.values.CssValues;
import app.core.web.engine.style.css.values.Element;

/**
 * Keyword-only parser for speak-numeral accepting digits or continuous. All parsing is inherited;
 * this class supplies only the name, id and keyword table.
 */
public class SpeakNumeralProperty extends KeywordOrInitialParser
{

    private static KeywordMap<Element> keywordValues = new KeywordMap<Element>();

    static
    {
        keywordValues.put("digits", CssValues.DIGITS);
        keywordValues.put("continuous", CssValues.CONTINUOUS);
    }

    @Override
    public String getName()
    {
        return "speak-numeral";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.SPEAK_NUMERAL;
    }

    @Override
    public KeywordMap<Element> getKeywords()
    {
        return keywordValues;
    }
}
