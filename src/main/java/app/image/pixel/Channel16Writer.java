package app.image.pixel;

import a.a.a.x5.b.a.layout.RowDecoder;
import app.geometry.util.BigEndianCodec;

/**
 * Represent methods of converting pixels.
 */
public class Channel16Writer implements RowDecoder {
    /**
     * Converts one channel of an array of 32-bit pixels into an array of 16-bit values.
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
                for (int i = 0; i < count; ++i, destByte += 2, ++offset) {
                    // Multiplying by 0x101 (257) stretches 0-255 onto 0-65535, e.g. 0xFF gives
                    // 65535 and 0x80 gives 32896. The short cast keeps the 16 bits.
                    short a = (short) (((source[offset] >> 16) & 0xff) * (double) 0x101 + 0.5);

                    BigEndianCodec.writeShort(a, destination, destByte);
                }
            }
            break;
            case 1: {
                for (int i = 0; i < count; ++i, destByte += 2, ++offset) {
                    short a = (short) (((source[offset] >> 8) & 0xff) * (double) 0x101 + 0.5);
                    BigEndianCodec.writeShort(a, destination, destByte);
                }
            }
            break;
            case 2: {
                for (int i = 0; i < count; ++i, destByte += 2, ++offset) {
                    short a = (short) ((source[offset] & 0xff) * (double) 0x101 + 0.5);

                    BigEndianCodec.writeShort(a, destination, destByte);
                }
            }
            break;
            case 3: {
                for (int i = 0; i < count; ++i, destByte += 2, ++offset) {
                    // The unsigned shift yields alpha as 0-255 without a mask; a signed shift
                    // would go negative for alpha at or above 0x80.
                    short a = (short) ((source[offset] >>> 24) * (double) 0x101 + 0.5);

                    BigEndianCodec.writeShort(a, destination, destByte);
                }
            }
            break;
        }
    }
}
