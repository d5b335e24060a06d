/*
 * Parses background-size as either a single cover or contain value or a list of per-term values,
 * each term decoded by the inherited keyword parser against the cover, contain and auto table.
 */
package app.css.property;

import app.css.keyword.KeywordMap;
import app.css.value.Term;
import app.css.values.CssValues;
import app.css.values.Element2;
import app.css.values.ElementList;
import a.a.a.x5.b.a.css.PropertyId;
import app.style.css.ParseContext;
import css.color.parse.KeywordValueParser;

public class BackgroundSizeProperty extends KeywordValueParser {
    private static KeywordMap<Element2> keywords = new KeywordMap<>();

    static {

        keywords.put("cover", CssValues.COVER);
        keywords.put("contain", CssValues.CONTAIN);
        keywords.put("auto", CssValues.AUTO);

    }

    @Override
    public Element2 parseValue(Term value, ParseContext state) {
        ElementList lst = new ElementList();
        while (value != null) {
            Element2 next = super.parseValue(value,state);
            if (CssValues.COVER == next
                    || CssValues.CONTAIN == next)  {
                return  next;
            } else {
                lst.add(next);
            }
            value = value.next();
        }
        return lst;
    }

    @Override
    public String getName() {
        return "background-size";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.BACKGROUND_SIZE;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return keywords;
    }
}
