/*
 * Name table for proportion codes 0 to 9, registered by Proportion. After Any and NoFit, codes 2
 * to 8 run from OldStyle to VeryCondensed, and 9 is Monospaced.
 */
package font.panose;

import app.fax.tasks.BitFlags;

final class ProportionValues extends BitFlags.WideFlags {
    ProportionValues(Class proportionClass, Class integerClass) {
        super(proportionClass, integerClass);
        this.addEntry("Any", 0L);
        this.addEntry("NoFit", 1L);
        this.addEntry("OldStyle", 2L);
        this.addEntry("Modern", 3L);
        this.addEntry("EvenWidth", 4L);
        this.addEntry("Expanded", 5L);
        this.addEntry("Condensed", 6L);
        this.addEntry("VeryExpanded", 7L);
        this.addEntry("VeryCondensed", 8L);
        this.addEntry("Monospaced", 9L);
    }
}
