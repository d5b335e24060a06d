/*
 * Maps the five brush type names to consecutive Integer values from 0 to 4, starting with solid
 * color at 0 and ending with linear gradient at 4. BrushType registers this map.
 */
package app.emf;

import app.fax.tasks.BitFlags;

final class BrushTypeMap extends BitFlags.WideFlags {
    BrushTypeMap(Class owner, Class subclass) {
        super(owner, subclass);
        this.addEntry("BrushTypeSolidColor", 0x00000000L);
        this.addEntry("BrushTypeHatchFill", 0x00000001L);
        this.addEntry("BrushTypeTextureFill", 0x00000002L);
        this.addEntry("BrushTypePathGradient", 0x00000003L);
        this.addEntry("BrushTypeLinearGradient", 0x00000004L);
    }
}
