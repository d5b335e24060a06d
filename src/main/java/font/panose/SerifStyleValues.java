/*
 * Name table for serif-style codes 0 to 15, registered by SerifStyle. After Any and NoFit, codes 2
 * to 10 run from Cove to Triangle. Codes 11 to 13 are the three names ending in Sans, and 14 and
 * 15 are Flared and Rounded.
 */
package font.panose;

import app.fax.tasks.BitFlags;

final class SerifStyleValues extends BitFlags.WideFlags {
    SerifStyleValues(Class serifStyleClass, Class integerClass) {
        super(serifStyleClass, integerClass);
        this.addEntry("Any", 0L);
        this.addEntry("NoFit", 1L);
        this.addEntry("Cove", 2L);
        this.addEntry("ObtuseCove", 3L);
        this.addEntry("SquareCove", 4L);
        this.addEntry("ObtuseSquareCove", 5L);
        this.addEntry("Square", 6L);
        this.addEntry("Thin", 7L);
        this.addEntry("Bone", 8L);
        this.addEntry("Exaggerated", 9L);
        this.addEntry("Triangle", 10L);
        this.addEntry("NormalSans", 11L);
        this.addEntry("ObtuseSans", 12L);
        this.addEntry("PerpSans", 13L);
        this.addEntry("Flared", 14L);
        this.addEntry("Rounded", 15L);
    }
}
