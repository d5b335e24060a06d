package app.image.pixel;

import a.a.a.x5.b.a.layout.RowDecoder;
import app.geometry.util.BigEndianCodec;

/**
 * Represent methods of converting pixels.
 */
public class Channel32Writer implements RowDecoder {

    /**
     * Converts one channel of an array of 32-bit pixels into an array of 32-bit values.
     *
     * @param channelIndex Zero-based channel index: 0 red, 1 green, 2 blue, 3 alpha.
     * @param source      Source pixel array.
     * @param offset      Offset of source pixels.
     * @param count       Count of source pixels.
     * @param destination Destination array.
     * @param destByte Destination offset.
     * @param destBit Bit shift of destination offset.
     */
    @Override
    public void decode(int channelIndex, int[]  source, int offset, int count, byte[] destination, int destByte, int destBit) {
        // A channelIndex outside 0-3 writes nothing and throws nothing.
        switch (channelIndex) {
            case 0: {
                for (int i = 0; i < count; ++i, destByte += 4, ++offset) {
                    // 1.6843009E07 equals 0x01010101, which copies the byte into all four. 0xFF
                    // gives 0xFFFFFFFF, a value that fits a long but not an int.
                    long a = (long) (((source[offset] >> 16) & 0xff) * 1.6843009E07 + 0.5);

                    BigEndianCodec.writeIntFromLong(a, destination, destByte);
                }
            }
            break;
            case 1: {
                for (int i = 0; i < count; ++i, destByte += 4, ++offset) {
                    long a = (long) (((source[offset] >> 8) & 0xff) * 1.6843009E07 + 0.5);
                    BigEndianCodec.writeIntFromLong(a, destination, destByte);
                }
            }
            break;
            case 2: {
                for (int i = 0; i < count; ++i, destByte += 4, ++offset) {
                    long a = (long) ((source[offset] & 0xff) * 1.6843009E07 + 0.5);

                    BigEndianCodec.writeIntFromLong(a, destination, destByte);
                }
            }
            break;
            case 3: {
                for (int i = 0; i < count; ++i, destByte += 4, ++offset) {
                    // The unsigned shift yields alpha as 0-255 without a mask, so the product
                    // stays non-negative.
                    long a = (long) ((source[offset] >>> 24) * 1.6843009E07 + 0.5);

                    BigEndianCodec.writeIntFromLong(a, destination, destByte);
                }
            }
            break;
        }
    }
}
