/*
 * Overrides only the name and PropertyId; all parsing comes from BackgroundOriginProperty, so
 * changes there also reach mask-origin.
 */
package app.core.lib.engine.base.impl.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.property.BackgroundOriginProperty;

/**
 * Parser for css 'mask-origin' declarations; the values are those of BackgroundOriginProperty.
 */
public class MaskOriginProperty extends BackgroundOriginProperty {

    @Override
    public String getName() {
        return "mask-origin";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.MASK_ORIGIN;
    }
}
