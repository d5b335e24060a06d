/*
 * Parser for border-image-repeat that reads a run of keyword terms and returns them as one list
 * value.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import css.color.parse.KeywordOrInitialParser;
import app.css.value.Term;
import app.css.values.CssValues;
import app.css.values.Element2;
import app.css.values.ElementList;
import app.style.css.ParseContext;

public class BorderImageRepeat extends KeywordOrInitialParser {
    /**
     * Exposed through getKeywords, which the border-image shorthand calls on the parser registered
     * for this property to route identifiers.
     */
    private static KeywordMap<Element2> borderImageRepeatKeywords = new KeywordMap<>();
    static {
        borderImageRepeatKeywords.put("stretch", CssValues.STRETCH);
        borderImageRepeatKeywords.put("repeat", CssValues.REPEAT);
        borderImageRepeatKeywords.put("round", CssValues.ROUND);
        borderImageRepeatKeywords.put("space", CssValues.SPACE);
    }

    @Override
    public Element2 parseValue(Term t, ParseContext parser) {
        ElementList valueList = new ElementList();
        while (t != null) {
            Element2 v = super.parseValue(t, parser);
            valueList.add(v);
            t = t.next();
        }
        return valueList;
    }

    @Override
    public String getName() {
        return "border-image-repeat";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.BORDER_IMAGE_REPEAT;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return borderImageRepeatKeywords;
    }
}
