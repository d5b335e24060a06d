/*
 * Three single-bit flags, 16384 (bit 14), 4096 (bit 12) and 2048 (bit 11), registered through
 * ShortFlagsHolder with Short values.
 */
package metafile;

import app.fax.tasks.BitFlags;

final class GraphicsFlagsEnum extends BitFlags.NarrowFlags {

    GraphicsFlagsEnum(Class holderType, Class valueType) {
        super(holderType, valueType);
        this.addEntry("C", 16384L);
        this.addEntry("R", 4096L);
        this.addEntry("P", 2048L);
    }
}
