/*
 * Parser for page-policy that gives the inherited keyword-or-initial parser its name, its property
 * id and the keywords start, first and last.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import css.color.parse.KeywordOrInitialParser;
import app.css.values.CssValues;
import app.css.values.Element2;

public class PagePolicy extends KeywordOrInitialParser{
    /**
     * One static table for all instances; getKeywords returns this same map.
     */
    private static KeywordMap<Element2> pagePolicyKeywords = new KeywordMap<>();
    static {
        pagePolicyKeywords.put("start", CssValues.START);
        pagePolicyKeywords.put("first", CssValues.FIRST);
        pagePolicyKeywords.put("last", CssValues.LAST);
    }

    @Override
    public String getName() {
        return "page-policy";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.PAGE_POLICY;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return pagePolicyKeywords;
    }
}
