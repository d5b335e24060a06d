/*
 * Overrides only the name and PropertyId; the accepted values and parsing follow
 * BackgroundClipProperty, so changes there also change mask-clip.
 */
package app.core.lib.engine.base.impl.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.property.BackgroundClipProperty;

/**
 * Parser for css 'mask-clip' declarations; the values are those of BackgroundClipProperty.
 */
public class MaskClipProperty extends BackgroundClipProperty {

    @Override
    public String getName() {
        return "mask-clip";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.MASK_CLIP;
    }
}
