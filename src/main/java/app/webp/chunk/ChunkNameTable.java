/*
 * Name-to-integer table that registers seven named chunk kinds, each with a fixed 32-bit value,
 * through BitFlags.WideFlags.addEntry.
 */
package app.webp.chunk;

import app.fax.tasks.BitFlags;

final class ChunkNameTable extends BitFlags.WideFlags {
    ChunkNameTable(
            Class type, Class innerType) {
        super(type, innerType);

        addEntry("Lossy", 0x56503820);
        addEntry("Lossless", 0x5650384C);
        addEntry("Extended", 0x56503858);
        addEntry("Anim", 0x414E494D);
        addEntry("Anmf", 0x414E4D46);
        addEntry("Alph", 0x414C5048);
        addEntry("Xmp", 0x584D5020);
    }
}
