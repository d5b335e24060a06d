/*
 * Parses image-resolution as a sequence of terms. The overriding parseValue runs the
 * IdentifierParser base parse once per term, using the from-image and snap keyword map this class
 * supplies, and gathers the results into an ElementList.
 */
package app.css.property;

import app.css.keyword.KeywordMap;
import a.a.a.x5.b.a.css.PropertyId;
import app.css.value.Term;
import app.css.values.CssValues;
import app.css.values.Element2;
import app.css.values.ElementList;
import app.style.css.ParseContext;
import css.color.parse.IdentifierParser;

/**
 * Property implementation.
 */
public class ImageResolutionProperty extends IdentifierParser {

    private static KeywordMap<Element2> keywords
            = new KeywordMap<Element2>();

    static {
        keywords.put("from-image", CssValues.FROM_IMAGE);
        keywords.put("snap", CssValues.SNAP);
    }

    @Override
    public Element2 parseValue(Term value, ParseContext context) {
        ElementList list = new ElementList();
        // Because this is a do-while, value is dereferenced before any check, so it must be
        // non-null on entry. For the terms from-image snap, the list ends with two entries in
        // source order.
        do {
            list.add(super.parseValue(value, context));
            value = value.next();
        } while (value != null);
        return list;
    }

    @Override
    public String getName() {
        return "image-resolution";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.IMAGE_RESOLUTION;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return keywords;
    }

}
