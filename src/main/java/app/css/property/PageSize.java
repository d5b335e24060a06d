/*
 * Parser for the size property, registered under PAGE_SIZE, that reads a whole chain of terms and
 * returns them as one list value. Its keyword table holds auto, the two orientations and named
 * paper sizes.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import css.color.parse.KeywordValueParser;
import app.css.value.Term;
import app.css.values.CssValues;
import app.css.values.Element2;
import app.css.values.ElementList;
import app.style.css.ParseContext;

public class PageSize extends KeywordValueParser {
    private static KeywordMap<Element2> pageSizeKeywords = new KeywordMap<>();
    static {
        pageSizeKeywords.put("auto", CssValues.AUTO);
        pageSizeKeywords.put("landscape", CssValues.LANDSCAPE);
        pageSizeKeywords.put("portrait", CssValues.PORTRAIT);
        pageSizeKeywords.put("a5", CssValues.PAPER_A5);
        pageSizeKeywords.put("a4", CssValues.PAPER_A4);
        pageSizeKeywords.put("a3", CssValues.PAPER_A3);
        pageSizeKeywords.put("b5", CssValues.PAPER_B5);
        pageSizeKeywords.put("b4", CssValues.PAPER_B4);
        pageSizeKeywords.put("letter", CssValues.LETTER);
        pageSizeKeywords.put("legal", CssValues.LEGAL);
        pageSizeKeywords.put("ledger", CssValues.LEDGER);
    }

    /* Override parseValue() to return lists */
    @Override
    public Element2 parseValue(Term t, ParseContext parser) {
        // Each term in the chain is parsed on its own by the inherited parser and appended in
        // order, so a4 landscape gives a two-element list. A single term still comes back wrapped
        // in a list.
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
        return "size";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.PAGE_SIZE;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return pageSizeKeywords;
    }
}
