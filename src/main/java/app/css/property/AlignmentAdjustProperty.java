/*
 * Describes the alignment-adjust property to its KeywordValueParser base by supplying three
 * things: the property name string, the PropertyId constant, and a static table of twelve keyword
 * spellings, each mapped to a CssValues constant. Instances hold no state of their own, and every
 * instance returns the same map.
 */
package app.css.property;

import app.css.keyword.KeywordMap;
import a.a.a.x5.b.a.css.PropertyId;
import app.css.values.CssValues;
import app.css.values.Element2;
import css.color.parse.KeywordValueParser;

/**
 * Property implementation.
 */
public class AlignmentAdjustProperty extends KeywordValueParser {

    /**
     * Shared by all instances and filled once by the static block when the class initializes, so
     * getKeywords always hands back the complete table.
     */
    private static KeywordMap<Element2> keywords
            = new KeywordMap<Element2>();

    static {
        keywords.put("auto", CssValues.AUTO);
        keywords.put("baseline", CssValues.BASELINE);
        keywords.put("before-edge", CssValues.BEFORE_EDGE);
        keywords.put("text-before-edge", CssValues.TEXT_BEFORE_EDGE);
        keywords.put("middle", CssValues.MIDDLE);
        keywords.put("central", CssValues.CENTRAL);
        keywords.put("after-edge", CssValues.AFTER_EDGE);
        keywords.put("text-after-edge", CssValues.TEXT_AFTER_EDGE);
        keywords.put("ideographic", CssValues.IDEOGRAPHIC);
        keywords.put("alphabetic", CssValues.ALPHABETIC);
        keywords.put("hanging", CssValues.HANGING);
        keywords.put("mathematical", CssValues.MATHEMATICAL);
    }

    @Override
    public String getName() {
        return "alignment-adjust";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.ALIGNMENT_ADJUST;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return keywords;
    }
}
