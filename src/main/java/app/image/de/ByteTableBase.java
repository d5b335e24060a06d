package app.image.de;
import bitmap.codec.LockRegion;

import a.a.a.x5.b.a.paint.Bits;
import a.a.a.x5.b.a.paint.Bitmap2;

/**
 * The common base class for indexed unlockers that save samples in one byte.
 */
public abstract class ByteTableBase extends ByteStreamEncoder {
    /**
     * Initializes a new instance of the ByteTableBase class.
     * @param image A image to be copied.
     * @param region A region of the image to be copied.
     */
    protected ByteTableBase(Bitmap2 image, LockRegion region) {
        super(image, region);
    }

    /**
     * Converts a byte to an array of two bytes.
     * @param byteValue A byte to be converted.
     * @return An array of two bytes.
     */
    protected static byte[] toShortBytes(byte byteValue) {
        byte[] shortBytes = new byte[2];
        int shortValue = Bits.convertByte(byteValue);

        // Values of at most 255, including negative ones, get a zero high byte. Larger values are
        // split low byte first, for example 0x1234 into 0x34, 0x12.
        if (shortValue > 255) {
            shortBytes[0] = (byte)shortValue;
            shortBytes[1] = (byte)(shortValue >> 8);
        }
        else {
            shortBytes[0] = (byte)shortValue;
            shortBytes[1] = 0;
        }

        return shortBytes;
    }

    /**
     * Returns the color index unchanged.
     * @param sampleValue A color index.
     * @return A color index.
     */
    @Override protected final int mapPixel(int sampleValue) {return sampleValue;}
}
