/*
 * Supplies KeywordValueParser with the cursor-offset name, its PropertyId and a keyword map for
 * the parent to read through getKeywords.
 */
package app.core.lib.engine.base.impl.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import app.css.values.Element2;
import css.color.parse.KeywordValueParser;

/**
 * Parser for css 'cursor-offset' declarations.
 */
public class CursorOffsetProperty extends KeywordValueParser {

    /**
     * Shared by every instance; this class adds no entries, so the map that getKeywords returns
     * stays empty.
     */
    private static KeywordMap<Element2> keywords = new KeywordMap<Element2>();

    @Override
    public String getName() {
        return "cursor-offset";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.CURSOR_OFFSET;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return keywords;
    }
}
