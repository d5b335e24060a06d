package app.image.pixel;

import a.a.a.x5.b.a.layout.RowDecoder;
import app.geometry.util.BigEndianCodec;

/**
 * Represent methods of converting pixels.
 */
public class Gray16Writer implements RowDecoder {
    /**
     * Converts an array of 32-bit pixels into an array of 16-bit gray values.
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
        for (int i = 0; i < count; ++i, destByte += 2, ++offset) {
            int color = source[offset];
            // Weights 0.2989, 0.5870 and 0.1140 are scaled by 10000. White gives 255 * 9999 =
            // 2549745.
            int t = ((color >> 16) & 0xff) * 2989 + ((color >> 8) & 0xff) * 5870 + (color & 0xff) * 1140;
            // Multiplying by 257 stretches 0-255 onto 0-65535, rounding half up. For white,
            // 655284465 / 10000 gives 65528. The product still fits in an int.
            int t1 = ((t * 257) / 10000) + (((t * 257) % 10000) >= 5000 ? 1 : 0);
            BigEndianCodec.writeShort((short) t1, destination, destByte);
        }
    }
}
