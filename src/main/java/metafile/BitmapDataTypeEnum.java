/*
 * Pairs two bitmap data type names with codes 0 and 1; IntegerEnumHolder registers it with Integer
 * values.
 */
package metafile;

import app.fax.tasks.BitFlags;

final class BitmapDataTypeEnum extends BitFlags.WideFlags {
    BitmapDataTypeEnum(Class holderType, Class valueType) {
        super(holderType, valueType);
        this.addEntry("BitmapDataTypePixel", 0L);
        this.addEntry("BitmapDataTypeCompressed", 1L);
    }
}
