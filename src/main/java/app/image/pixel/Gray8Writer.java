package app.image.pixel;

import a.a.a.x5.b.a.layout.RowDecoder;

/**
 * Represent methods of converting pixels.
 */
public class Gray8Writer implements RowDecoder {
    /**
     * Converts an array of 32-bit pixels into an array of 8-bit gray values.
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
        for (int i = 0; i < count; ++i, ++destByte, ++offset) {
            int color = source[offset];
            // Weights 0.2989, 0.5870 and 0.1140 are scaled by 10000.
            int t = ((color >> 16) & 0xff) * 2989 + ((color >> 8) & 0xff) * 5870 + (color & 0xff) * 1140;
            // Rounds half up. White, 2549745, gives 254 + 1 = 255, and the byte cast stores
            // 128-255 as negative values.
            destination[destByte] = (byte) ((t / 10000) + (((t % 10000) >= 5000) ? 1 : 0));
        }
    }
}
