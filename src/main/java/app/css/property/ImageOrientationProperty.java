/*
 * Names the image-orientation property and its PropertyId; all parsing comes from the inherited
 * UnitParser.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import css.color.parse.UnitParser;

public class ImageOrientationProperty extends UnitParser
{

    @Override
    public String getName()
    {
        return "image-orientation";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.IMAGE_ORIENTATION;
    }
}
