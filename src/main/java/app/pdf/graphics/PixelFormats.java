/*
 * Registers the pixel-format table at class load and offers a bit test.
 */
package app.pdf.graphics;

import app.fax.tasks.BitFlags;

public final class PixelFormats extends BitFlags {
    static {
        register(new PixelFormatTable(PixelFormats.class, Integer.class));
    }

    /**
     * True when base and flag share any set bit; base 6 with flag 2 gives true, with flag 1 false.
     */
    public static boolean hasFlag(int base, int flag) {
        return (base & flag) != 0;
    }

}
