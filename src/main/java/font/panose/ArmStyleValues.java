/*
 * Name table for arm-style codes 0 to 11, built by the constructor and registered by ArmStyle.
 * Codes 0 and 1 are Any and NoFit. Codes 2 to 6 are the StraightArms names, and 7 to 11 repeat the
 * same five endings as NonStraightArms, so code 9 is NonStraightArms_Vertical.
 */
package font.panose;

import app.fax.tasks.BitFlags;

final class ArmStyleValues extends BitFlags.WideFlags {
    ArmStyleValues(Class armStyleClass, Class integerClass) {
        super(armStyleClass, integerClass);
        this.addEntry("Any", 0L);
        this.addEntry("NoFit", 1L);
        this.addEntry("StraightArms_Horizontal", 2L);
        this.addEntry("StraightArms_Wedge", 3L);
        this.addEntry("StraightArms_Vertical", 4L);
        this.addEntry("StraightArms_SingleSerif", 5L);
        this.addEntry("StraightArms_DoubleSerif", 6L);
        this.addEntry("NonStraightArms_Horizontal", 7L);
        this.addEntry("NonStraightArms_Wedge", 8L);
        this.addEntry("NonStraightArms_Vertical", 9L);
        this.addEntry("NonStraightArms_SingleSerif", 10L);
        this.addEntry("NonStraightArms_DoubleSerif", 11L);
    }
}
