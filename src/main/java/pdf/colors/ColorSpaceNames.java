/*
 * Name table for color space codes: each color space name is paired with a small integer code,
 * from Invalid at zero up to LAB, so the BitFlags registry can map names to codes and codes back
 * to names.
 */
package pdf.colors;

import app.fax.tasks.BitFlags;

final class ColorSpaceNames extends BitFlags.WideFlags {
    ColorSpaceNames(Class itemType, Class flagValueType) {
        super(itemType, flagValueType);
        this.addEntry("Invalid", 0x00);
        this.addEntry("Pantone", 0x01);
        this.addEntry("CMYK", 0x02);
        this.addEntry("CMYK255", 0x03);
        this.addEntry("CMY", 0x04);
        this.addEntry("RGB", 0x05);
        this.addEntry("HSB", 0x06);
        this.addEntry("HLS", 0x07);
        this.addEntry("BW", 0x08);
        this.addEntry("Gray", 0x09);
        this.addEntry("YIQ255", 0x0A);
        this.addEntry("LAB", 0x0B);
    }
}
