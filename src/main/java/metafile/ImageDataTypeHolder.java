/*
 * On class initialization, registers an ImageDataTypeEnum with Integer values; the private
 * constructor blocks outside instantiation.
 */
package metafile;

import app.fax.tasks.BitFlags;

public final class ImageDataTypeHolder extends BitFlags {

    static {
        BitFlags.register(new ImageDataTypeEnum(ImageDataTypeHolder.class, Integer.class));
    }

    private ImageDataTypeHolder() {
    }
}
