/*
 * Registers the image data type names with BitFlags as Integer values at class initialization.
 */
package app.emf;

import app.fax.tasks.BitFlags;

public final class ImageDataType extends BitFlags {
    private ImageDataType() {
    
    }
    static {
        BitFlags.register(new ImageDataTypeMap(ImageDataType.class, Integer.class));
    }
}
