package app.webp.chunk;

import app.fax.tasks.BitFlags;

/**
 * Table of flag names with Integer values.
 */
final class ChunkNameTable extends BitFlags.WideFlags {
    ChunkNameTable(
            Class type, Class innerType) {
        super(type, innerType);

        // Each name must stay paired with its own value.
        add("Lossy", 0x56503820);
        add("Lossless", 0x5650384C);
        add("Extended", 0x56503858);
        add("Anim", 0x414E494D);
        add("Anmf", 0x414E4D46);
        add("Alph", 0x414C5048);
        add("Xmp", 0x584D5020);
    }
}
