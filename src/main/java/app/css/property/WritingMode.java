/*
 * Parser for writing-mode that supplies the inherited keyword-or-initial parser with its name, its
 * property id and three keywords: horizontal-tb, vertical-rl and vertical-lr.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import css.color.parse.KeywordOrInitialParser;
import app.css.values.CssValues;
import app.css.values.Element2;

public class WritingMode extends KeywordOrInitialParser {
    /**
     * Filled once when the class loads and shared by all instances through getKeywords.
     */
    private static KeywordMap<Element2> writingModeKeywords = new KeywordMap<>();
    static {
        writingModeKeywords.put("horizontal-tb", CssValues.HORIZONTAL_TB);
        writingModeKeywords.put("vertical-rl", CssValues.VERTICAL_RL);
        writingModeKeywords.put("vertical-lr", CssValues.VERTICAL_LR);
    }

    @Override
    public String getName() {
        return "writing-mode";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.WRITING_MODE;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return writingModeKeywords;
    }
}
