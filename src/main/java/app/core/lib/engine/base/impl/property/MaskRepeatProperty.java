/*
 * Overrides only the name and PropertyId; every parsing rule comes from BackgroundRepeatProperty,
 * so changes there also change mask-repeat.
 */
package app.core.lib.engine.base.impl.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.property.BackgroundRepeatProperty;

/**
 * Parser for css 'mask-repeat' declarations; the values are those of BackgroundRepeatProperty.
 */
public class MaskRepeatProperty extends BackgroundRepeatProperty {

    @Override
    public String getName() {
        return "mask-repeat";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.MASK_REPEAT;
    }
}
