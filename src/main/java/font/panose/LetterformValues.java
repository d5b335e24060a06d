/*
 * Name table for letterform codes 0 to 15, registered by Letterform. After Any and NoFit, codes 2
 * to 8 carry the Normal prefix and 9 to 15 repeat the same endings with Oblique. Each Oblique code
 * is therefore its Normal code plus 7, so Normal_Boxed at 4 pairs with Oblique_Boxed at 11.
 */
package font.panose;

import app.fax.tasks.BitFlags;

final class LetterformValues extends BitFlags.WideFlags {
    LetterformValues(Class letterformClass, Class integerClass) {
        super(letterformClass, integerClass);
        this.addEntry("Any", 0L);
        this.addEntry("NoFit", 1L);
        this.addEntry("Normal_Contact", 2L);
        this.addEntry("Normal_Weighted", 3L);
        this.addEntry("Normal_Boxed", 4L);
        this.addEntry("Normal_Flattened", 5L);
        this.addEntry("Normal_Rounded", 6L);
        this.addEntry("Normal_OffCenter", 7L);
        this.addEntry("Normal_Square", 8L);
        this.addEntry("Oblique_Contact", 9L);
        this.addEntry("Oblique_Weighted", 10L);
        this.addEntry("Oblique_Boxed", 11L);
        this.addEntry("Oblique_Flattened", 12L);
        this.addEntry("Oblique_Rounded", 13L);
        this.addEntry("Oblique_OffCenter", 14L);
        this.addEntry("Oblique_Square", 15L);
    }
}
