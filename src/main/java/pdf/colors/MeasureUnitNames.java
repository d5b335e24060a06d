/*
 * Name table for measurement units: Inches has code 0 and Meters has code 1.
 */
package pdf.colors;

import app.fax.tasks.BitFlags;

final class MeasureUnitNames extends BitFlags.WideFlags {
    MeasureUnitNames(Class itemType, Class flagValueType) {
        super(itemType, flagValueType);
        this.addEntry("Inches", 0x00);
        this.addEntry("Meters", 0x01);
    }

}
