package app.image.pixel;

import a.a.a.x5.b.a.layout.RowDecoder;
import app.geometry.util.BigEndianCodec;

/**
 * Represent methods of converting pixels.
 */
public class Gray32Writer implements RowDecoder {
    /**
     * Converts an array of 32-bit pixels into an array of 32-bit gray values.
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
        for (int i = 0; i < count; ++i, destByte += 4, ++offset) {
            int color = source[offset];
            // The weighted sum uses weights scaled by 10000 and is computed in int. Its maximum is
            // 2549745.
            long t = ((color >> 16) & 0xff) * 2989 + ((color >> 8) & 0xff) * 5870 + (color & 0xff) * 1140;

            // Rounds half up to 0-255, then multiplies by 0x1010101 to copy that byte into all
            // four. White gives 0xFFFFFFFF, which needs a long.
            long t1 = ((t / 10000) + ((t % 10000) >= 5000 ? 1 : 0)) * 0x1010101;
            BigEndianCodec.writeIntFromLong(t1, destination, destByte);
        }
    }
}
