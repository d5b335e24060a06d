/*
 * Name table for stroke-variation codes 0 to 8, registered by StrokeVariation. After Any and
 * NoFit, codes 2 to 5 are the Gradual names, 6 and 7 the Rapid ones, and 8 the single
 * Instant_Vertical.
 */
package font.panose;

import app.fax.tasks.BitFlags;

final class StrokeVariationValues extends BitFlags.WideFlags {
    StrokeVariationValues(Class strokeVariationClass, Class integerClass) {
        super(strokeVariationClass, integerClass);

        this.addEntry("Any", 0L);
        this.addEntry("NoFit", 1L);
        this.addEntry("Gradual_Diagonal", 2L);
        this.addEntry("Gradual_Transitional", 3L);
        this.addEntry("Gradual_Vertical", 4L);
        this.addEntry("Gradual_Horizontal", 5L);
        this.addEntry("Rapid_Vertical", 6L);
        this.addEntry("Rapid_Horizontal", 7L);
        this.addEntry("Instant_Vertical", 8L);
    }
}
