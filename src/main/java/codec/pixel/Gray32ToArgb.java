package codec.pixel;

import a.a.a.x5.b.a.layout.PixelRowCopier;
import app.geometry.util.BigEndianCodec;

/** Converts 32-bit grayscale channel data into ARGB pixels by scaling. */
public class Gray32ToArgb implements PixelRowCopier {

    @Override
    public void copyRow(int channelIndex, int[] destination, int destinationIndex, int length, byte[] data, int dataIndex, int bitIndex) {
        for (int i = 0; i < length; i++) {
            // Held as a long so the full unsigned 32-bit range fits.
            long value = BigEndianCodec.readUnsignedInt(data, dataIndex);

            // Scale to 8-bit range (0x01010101 maps the full 32-bit range onto 0..255)
            int byteValue = (int) ((value / 16843009.0) + 0.5);

            // Example: 0xFFFFFFFF scales to 255 and yields 0xFFFFFFFF, opaque white; the pixel is
            // overwritten, not ORed.
            destination[destinationIndex] = 0xff000000 | (byteValue << 16) | (byteValue << 8) | byteValue;
            dataIndex += 4;
            destinationIndex++;
        }
    }
}
