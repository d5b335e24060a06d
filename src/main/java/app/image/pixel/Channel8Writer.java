package app.image.pixel;

import a.a.a.x5.b.a.layout.RowDecoder;

/**
 * Represent methods of converting pixels.
 */
public class Channel8Writer implements RowDecoder {
    /**
     * Converts one channel of an array of 32-bit pixels into an array of bytes.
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
                // The byte cast keeps only the low 8 bits, so the shift alone isolates red (bits
                // 16-23) without a mask.
                for (int i = 0; i < count; ++i, ++destByte, ++offset)
                    destination[destByte] = (byte) (source[offset] >> 16);
            }
            break;
            case 1: {
                for (int i = 0; i < count; ++i, ++destByte, ++offset)
                    destination[destByte] = (byte) (source[offset] >> 8);
            }
            break;
            case 2: {
                for (int i = 0; i < count; ++i, ++destByte, ++offset)
                    destination[destByte] = (byte) source[offset];
            }
            break;
            case 3: {
                // Alpha is the top byte, bits 24-31.
                for (int i = 0; i < count; ++i, ++destByte, ++offset)
                    destination[destByte] = (byte) (source[offset] >>> 24);
            }
            break;
        }
    }
}
