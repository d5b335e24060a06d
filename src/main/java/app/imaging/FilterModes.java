/*
 * Builds IndexedPalette instances in two ways. buildPalette quantizes an image's pixels and pads
 * the result to a power of two. The fixed palettes are computed from index bits, copied from a
 * constant table or made as evenly spaced grey ramps. Every call returns a new palette object.
 */
package app.imaging;

import image.palette.PaletteQuantizer;

/**
 * Palette helpers: a palette fitted to an image's pixels, and the fixed palettes used when an
 * indexed image has none of its own (an 8-bit and a 4-bit colour palette, and 8-bit and 4-bit
 * grey ramps).
 */
public final class FilterModes {

    /**
     * The 16 colours of the standard VGA / Windows 16-colour palette, in their usual index order
     * (black, maroon, green, olive, navy, purple, teal, silver, grey, red, lime, yellow, blue,
     * fuchsia, aqua, white).
     */
    private static final int[] STANDARD_16_COLORS = new int[] {
        0xff000000, 0xff800000, 0xff008000, 0xff808000,
        0xff000080, 0xff800080, 0xff008080, 0xffc0c0c0,
        0xff808080, 0xffff0000, 0xff00ff00, 0xffffff00,
        0xff0000ff, 0xffff00ff, 0xff00ffff, 0xffffffff,
    };

    private FilterModes() {
    }

    /**
     * A palette close to the image's pixels (median cut), of at most maxColors entries. Its length
     * is a power of two (at least 2): a shorter result is padded with opaque black.
     */
    public static PathSegments buildPalette(RasterImageBase image, int maxColors) {
        IntRect bounds = image.getBounds();
        // The quantizer remaps the array it is given, so it works on a loaded copy of the pixels.
        int[] pixels = image.createRowBuffer(bounds);
        PathSegments palette = PaletteQuantizer.quantizeWithAlgorithm(pixels, bounds, maxColors, 1, 0);
        // A null quantizer result counts as no colours, which gives two black entries below.
        int[] colors = palette == null ? new int[0] : palette.getBreaks();
        int size = 2;
        // Rounds up to a power of two, starting at 2: 5 colours give 8, 8 give 8, and 0 or 1 give
        // 2.
        while (size < colors.length) {
            size <<= 1;
        }
        // An exact power of two is used as is; otherwise the extra slots are filled with opaque
        // black, e.g. 5 colours get 3 black entries.
        if (size == colors.length) {
            return new IndexedPalette(colors);
        }
        int[] padded = new int[size];
        System.arraycopy(colors, 0, padded, 0, colors.length);
        for (int i = colors.length; i < size; i++) {
            padded[i] = 0xff000000;
        }
        return new IndexedPalette(padded);
    }

    /**
     * The default 256-entry colour palette: index bits RRRGGGBB, each channel spread evenly over
     * 0..255 (0 is black, 255 is white).
     */
    public static PathSegments defaultPalette() {
        int[] colors = new int[256];
        for (int i = 0; i < 256; i++) {
            // Integer division spreads the levels: 3 red bits give 0, 36, 72 … 255 and 2 blue bits
            // give 0, 85, 170, 255; e.g. index 0xFF is white.
            int r = ((i >> 5) & 7) * 255 / 7;
            int g = ((i >> 2) & 7) * 255 / 7;
            int b = (i & 3) * 255 / 3;
            colors[i] = 0xff000000 | (r << 16) | (g << 8) | b;
        }
        return new IndexedPalette(colors);
    }

    /** The palette of an 8-bit indexed image: the default 256-entry palette. */
    public static PathSegments eightBitMode() {
        return defaultPalette();
    }

    /** The palette of a 4-bit indexed image: the 16 standard colours. */
    public static PathSegments defaultMode() {
        // The constant is cloned so the shared array is never handed to a palette.
        return new IndexedPalette(STANDARD_16_COLORS.clone());
    }

    /**
     * A 16-entry grey ramp (steps of 17). With minIsWhite, index 0 is white and the last index
     * black; otherwise index 0 is black.
     */
    public static PathSegments grayRamp(boolean minIsWhite) {
        return ramp(16, minIsWhite);
    }

    /**
     * A 256-entry grey ramp. With minIsWhite, index 0 is white and the last index black;
     * otherwise index 0 is black.
     */
    public static PathSegments invertedRamp(boolean minIsWhite) {
        return ramp(256, minIsWhite);
    }

    private static PathSegments ramp(int count, boolean minIsWhite) {
        int[] colors = new int[count];
        for (int i = 0; i < count; i++) {
            // Level steps are 255 / (count − 1), which is 17 for 16 entries and 1 for 256, so the
            // ends are exactly 0 and 255.
            int level = i * 255 / (count - 1);
            if (minIsWhite) {
                level = 255 - level;
            }
            colors[i] = 0xff000000 | (level << 16) | (level << 8) | level;
        }
        return new IndexedPalette(colors);
    }
}
