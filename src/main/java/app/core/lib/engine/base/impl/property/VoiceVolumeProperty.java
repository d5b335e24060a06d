/*
 * Hands KeywordValueParser the voice-volume name, its PropertyId and a six-keyword table.
 */
package app.core.lib.engine.base.impl.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import app.css.values.CssValues;
import app.css.values.Element2;
import css.color.parse.KeywordValueParser;

/**
 * Parser for css 'voice-volume' declarations.
 */
public class VoiceVolumeProperty extends KeywordValueParser {

    private static KeywordMap<Element2> keywords = new KeywordMap<Element2>();

    static {
        // Entries are put once, at class initialisation; each keyword text maps to a CssValues
        // constant, and the hyphenated ones such as x-soft use underscores in the constant name,
        // as in X_SOFT.
        keywords.put("silent", CssValues.SILENT);
        keywords.put("x-soft", CssValues.X_SOFT);
        keywords.put("soft", CssValues.SOFT);
        keywords.put("medium", CssValues.MEDIUM);
        keywords.put("loud", CssValues.LOUD);
        keywords.put("x-loud", CssValues.X_LOUD);
    }

    @Override
    public String getName() {
        return "voice-volume";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.VOICE_VOLUME;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return keywords;
    }
}
