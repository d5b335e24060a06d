/*
 * Pairs five brush type names with consecutive codes 0 to 4; BrushTypeHolder registers this set
 * with Integer as its value type.
 */
package metafile;

import app.fax.tasks.BitFlags;

final class BrushTypeEnum extends BitFlags.WideFlags {

    BrushTypeEnum(Class holderType, Class valueType) {
        super(holderType, valueType);
        this.addEntry("BrushTypeSolidColor", 0L);
        this.addEntry("BrushTypeHatchFill", 1L);
        this.addEntry("BrushTypeTextureFill", 2L);
        this.addEntry("BrushTypePathGradient", 3L);
        this.addEntry("BrushTypeLinearGradient", 4L);
    }
}
