package app.image.pixel;

import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.layout.RowDecoder;

/**
 * Represent methods of converting pixels.
 */
public class MonoBitWriter implements RowDecoder {
    private static final int[] BIT_MASKS_SET = new int[8];
    private static final int[] BIT_MASKS_CLEAR = new int[8];

    static {
        for (int i = 0; i < 8; ++i) {
            // Masks run from the most significant bit: index 0 is 0x80 and index 7 is 0x01. The
            // first pixel therefore lands in the high bit.
            BIT_MASKS_SET[i] = 1 << (7 - (i % 8));
            // This is the complement within one byte, e.g. 0x7F for index 0.
            BIT_MASKS_CLEAR[i] = (0xff ^ BIT_MASKS_SET[i]);
        }
    }

    /**
     * Converts an array of 32-bit pixels into an array of single bits.
     * A pixel whose red, green, blue and alpha components all exceed 127 clears its bit; any other pixel sets it.
     *
     * @param channelIndex Zero-based channel index; ignored by this writer.
     * @param source      Source pixel array.
     * @param offset      Offset of source pixels.
     * @param count       Count of source pixels.
     * @param destination Destination array.
     * @param destByte Destination offset.
     * @param destBit Bit shift of destination offset.
     */
    @Override
    public void decode(int channelIndex, int[]  source, int offset, int count, byte[] destination, int destByte, int destBit) {
        while (count > 0) {

            // This is the end bit position in the current byte. For example, destBit 5 and count
            // 10 give min(3, 10) + 5 = 8, so bits 5-7 are filled.
            int offMax = MathOps.minInt(8 - destBit, count) + destBit;
            // Reads the byte as 0-255 and keeps its existing bits, so bits outside destBit..offMax
            // survive a partial write.
            int ret = (destination[destByte] + 0x100) & 0xff;
            for (int off = destBit; off < offMax; ++off, ++offset) {
                int color = source[offset];
                int val = (color >> 16) & 0xff;
                if (val > 0x7f) {
                    val = (color >> 8) & 0xff;
                    if (val > 0x7f) {
                        val = color & 0xff;
                        if (val > 0x7f) {
                            val = color >>> 24;
                            // The bit is cleared only when all four components exceed 127; any
                            // component at or below 127 sets it.
                            if (val > 0x7f) {
                                ret &= BIT_MASKS_CLEAR[off];
                            } else ret |= BIT_MASKS_SET[off];
                        } else ret |= BIT_MASKS_SET[off];
                    } else ret |= BIT_MASKS_SET[off];
                } else ret |= BIT_MASKS_SET[off];
            }

            count -= offMax - destBit;

            destination[destByte] = (byte) ret;

            // The byte advances only once it is full, and later bytes always start at bit 0.
            if (offMax % 8 == 0) ++destByte;
            destBit = 0;
        }
    }
}
