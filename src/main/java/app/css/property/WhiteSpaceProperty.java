/*
 * Declares white-space with five keywords. When the base parser returns initial, it substitutes
 * the default value normal, so callers get a concrete keyword instead of CssValues.INITIAL.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import app.css.value.Term;
import app.css.values.CssValues;
import app.css.values.Element2;
import app.style.css.ParseContext;
import css.color.parse.KeywordOrInitialParser;

public class WhiteSpaceProperty extends KeywordOrInitialParser {

    private static KeywordMap<Element2> valueMap = new KeywordMap<Element2>();

    static {
        valueMap.put("normal", CssValues.NORMAL);
        valueMap.put("pre", CssValues.PRE);
        valueMap.put("nowrap", CssValues.NOWRAP);
        valueMap.put("pre-wrap", CssValues.PRE_WRAP);
        valueMap.put("pre-line", CssValues.PRE_LINE);
    }

    @Override
    public Element2 parseValue(Term term, ParseContext state) {
        Element2 value = super.parseValue(term, state);
        // The comparison is by identity, so only the shared INITIAL constant is swapped. For
        // example, initial parses to INITIAL and comes back as NORMAL.
        if (value == CssValues.INITIAL) {
            return defaultValue();
        } else return value;
    }
    
    @Override
    public String getName() {
        return "white-space";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.WHITE_SPACE;
    }

    /**
     * The value used in place of initial; changing it changes what initial resolves to for this
     * property.
     */
    public Element2 defaultValue() {
        return CssValues.NORMAL;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return valueMap;
    }
}
