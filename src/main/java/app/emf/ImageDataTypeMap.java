/*
 * Maps the three image data type names to 0, 1 and 2, where 0 names the unknown type, for
 * ImageDataType's registration.
 */
package app.emf;

import app.fax.tasks.BitFlags;

final class ImageDataTypeMap extends BitFlags.WideFlags {
    ImageDataTypeMap(Class owner, Class subclass) {
        super(owner, subclass);
        this.addEntry("ImageDataTypeUnknown", 0x00000000L);
        this.addEntry("ImageDataTypeBitmap", 0x00000001L);
        this.addEntry("ImageDataTypeMetafile", 0x00000002L);
    }
}
