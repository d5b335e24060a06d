/*
 * Overrides only the name and PropertyId; values and parsing are those of
 * BackgroundPositionProperty, so changes there also alter mask-position.
 */
package app.core.lib.engine.base.impl.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.property.BackgroundPositionProperty;

/**
 * Parser for css 'mask-position' declarations; the values are those of BackgroundPositionProperty.
 */
public class MaskPositionProperty extends BackgroundPositionProperty {

    @Override
    public String getName() {
        return "mask-position";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.MASK_POSITION;
    }
}
