/*
 * Builds, in onInit, the lookup tables a subclass reads to turn Y, Cb, Cr bytes into RGB. The red
 * and blue tables give whole-pixel offsets. The two green tables give 16.16 parts that are added
 * and then shifted together. One RangeTable clamps every sum. The four arrays and the clamping
 * table stay null until onInit has run, so conversion code may only use them after that.
 */
package image.pixel.convert;

/**
 * Base of the converters that turn Y, Cb, Cr samples into RGB through lookup tables, in the
 * classic 16.16 fixed-point form: R = Y + crToRed[Cr], G = Y + ((cbToGreen[Cb] + crToGreen[Cr])
 * >> 16), B = Y + cbToBlue[Cb]. Each sum indexes the clamping table at its offset, which maps any
 * result from -256 to 511 onto 0..255.
 */
abstract class YuvTableBase extends PixelConverter {
    /**
     * 1.402 * (Cr - 128), rounded.
     */
    protected int[] crToRed;
    /**
     * 1.772 * (Cb - 128), rounded.
     */
    protected int[] cbToBlue;
    /**
     * -0.71414 * (Cr - 128) in 16.16 fixed point.
     */
    protected int[] crToGreen;
    /**
     * -0.34414 * (Cb - 128) in 16.16 fixed point, plus one half for rounding.
     */
    protected int[] cbToGreen;
    /**
     * The clamping table; colorTables is the same table under the name some converters use.
     */
    protected RangeTable state;
    /**
     * Set to the same object as state in onInit, so either name reads the one table.
     */
    protected RangeTable colorTables;

    /**
     * Scales a coefficient to 16.16 fixed point, rounding half up for positive values; 1.402 gives
     * 91881.
     */
    private static int toFixedPoint(double value) {
        return (int) (value * 65536.0 + 0.5);
    }

    @Override
    protected void onInit() {
        this.crToRed = new int[256];
        this.cbToBlue = new int[256];
        this.crToGreen = new int[256];
        this.cbToGreen = new int[256];
        for (int i = 0; i < 256; i++) {
            int x = i - 128;
            // Rounds by adding one half (32768) before the arithmetic shift; for i = 255, (91881 *
            // 127 + 32768) >> 16 gives 178.
            this.crToRed[i] = (toFixedPoint(1.402) * x + 32768) >> 16;
            // The shift floors negatives, so for Cb = 0 the value is (116130 * -128 + 32768) >> 16
            // = -227, the rounded value of -226.8.
            this.cbToBlue[i] = (toFixedPoint(1.772) * x + 32768) >> 16;
            // The green parts stay unshifted because the converter shifts their sum once; only
            // cbToGreen carries the 32768, so the rounding half is added just once.
            this.crToGreen[i] = -toFixedPoint(0.71414) * x;
            this.cbToGreen[i] = -toFixedPoint(0.34414) * x + 32768;
        }
        this.state = new RangeTable();
        this.colorTables = this.state;
    }

    /**
     * Clamps an index to 0..255: getTable()[getOffset() + v] is v limited to that range, for v
     * from -256 to 511.
     */
    protected static final class RangeTable {
        private final byte[] table = new byte[1024];

        RangeTable() {
            for (int i = 0; i < table.length; i++) {
                // Entry i holds i - 256 clamped, so with offset 256 the index offset - 10 gives 0
                // and offset + 300 gives 255; the 1024 entries reach up to offset + 767.
                table[i] = (byte) Math.max(0, Math.min(255, i - 256));
            }
        }

        public int getOffset() {
            return 256;
        }

        public byte[] getTable() {
            return table;
        }
    }
}
