/*
 * Overrides only the name and PropertyId; values and parsing follow BackgroundSizeProperty, so
 * changes there also reach mask-size.
 */
package app.core.lib.engine.base.impl.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.property.BackgroundSizeProperty;

/**
 * Parser for css 'mask-size' declarations; the values are those of BackgroundSizeProperty.
 */
public class MaskSizeProperty extends BackgroundSizeProperty {

    @Override
    public String getName() {
        return "mask-size";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.MASK_SIZE;
    }
}
