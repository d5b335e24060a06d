/*
 * Declares text-emphasis-position, which takes several keywords. parseValue runs the base
 * single-term parse on each term of the chain in turn, using the table of over, under, right and
 * left, and gathers the results into one ElementList.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import app.css.value.Term;
import app.css.values.CssValues;
import app.css.values.Element2;
import app.css.values.ElementList;
import app.style.css.ParseContext;
import css.color.parse.KeywordOrInitialParser;

public class TextEmphasisPositionProperty extends KeywordOrInitialParser {

    private static KeywordMap<Element2> valueMap = new KeywordMap<Element2>();

    static {
        valueMap.put("over", CssValues.OVER);
        valueMap.put("under", CssValues.UNDER);
        valueMap.put("right", CssValues.RIGHT);
        valueMap.put("left", CssValues.LEFT);
    }

    @Override
    public Element2 parseValue(Term term, ParseContext state) {
        ElementList result = new ElementList();
        // Each term is parsed alone and added in input order, so over right gives a two-element
        // list, and duplicates are kept. A null starting term gives an empty list.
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
    public KeywordMap<Element2> getKeywords() {
        return valueMap;
    }

}
