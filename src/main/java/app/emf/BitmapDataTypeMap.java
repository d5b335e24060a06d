/*
 * Maps the two bitmap data type names to 0 for pixel data and 1 for compressed data, for
 * BitmapDataType's registration.
 */
package app.emf;

import app.fax.tasks.BitFlags;

final class BitmapDataTypeMap extends BitFlags.WideFlags {
    BitmapDataTypeMap(Class owner, Class subclass) {
        super(owner, subclass);
        this.addEntry("BitmapDataTypePixel", 0x00000000L);
        this.addEntry("BitmapDataTypeCompressed", 0x00000001L);
    }
}
