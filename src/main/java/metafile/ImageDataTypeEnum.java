/*
 * Pairs three image data type names with codes 0, 1 and 2; ImageDataTypeHolder registers it with
 * Integer as the value type.
 */
package metafile;

import app.fax.tasks.BitFlags;

final class ImageDataTypeEnum extends BitFlags.WideFlags {
    ImageDataTypeEnum(Class holderType, Class valueType) {
        super(holderType, valueType);
        this.addEntry("ImageDataTypeUnknown", 0L);
        this.addEntry("ImageDataTypeBitmap", 1L);
        this.addEntry("ImageDataTypeMetafile", 2L);
    }
}
