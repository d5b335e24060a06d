package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.core.lib.layout.style.css.keyword.KeywordMap;
import app.css.value.Term;
import app.css.values.CssValues;
import app.core.lib.layout.style.css.values.Element;
import app.css.values.ElementList;
import app.core.lib.layout.style.css.context.ParseContext;
import css.color.parse.KeywordOrInitialParser;

public class TextEmphasisPositionProperty extends KeywordOrInitialParser {

    private static KeywordMap<Element> valueMap = new KeywordMap<Element>();

    static {
        valueMap.put("over", CssValues.OVER);
        valueMap.put("under", CssValues.UNDER);
        valueMap.put("right", CssValues.RIGHT);
        valueMap.put("left", CssValues.LEFT);
    }

    /**
     * Accepts several keywords in a row, such as over right, parsing each term through the base
     * class and returning all of them as one list in source order. An error from any term is not
     * caught, so one bad keyword rejects the whole value.
     */
    @Override
    public Element parseValue(Term term, ParseContext state) {
        ElementList result = new ElementList();
        while (term != null) {
            result.add(super.parseValue(term, state));
            term = term.next();
        }
        return result;
    }

    @Override
    public String getName() {
        return "text-emphasis-position";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.TEXT_EMPHASIS_POSITION;
    }

    @Override
    public KeywordMap<Element> getKeywords() {
        return valueMap;
    }

}
