/*
 * Reads two bytes per pixel through BigEndianCodec as an unsigned value and writes one opaque gray
 * ARGB int per pixel.
 */
package codec.pixel;

import a.a.a.x5.b.a.layout.PixelRowCopier;
import app.geometry.util.BigEndianCodec;

/**
 * Converts 16-bit grayscale pixel data to opaque ARGB by scaling to 8 bits.
 */
public class Gray16ToArgb implements PixelRowCopier {

    @Override
    public void copyRow(int channelIndex, int[] destination, int destinationIndex, int length, byte[] data, int dataIndex, int bitIndex) {
        for (int i = 0; i < length; i++) {
           
            int value = BigEndianCodec.readUnsignedShort(data, dataIndex);

            // Dividing by 257 maps 0..65535 onto 0..255 with rounding. For example, 32896 / 257 =
            // 128.0, which gives 128.
            value = (int) ((value / 257.0) + 0.5);

            destination[destinationIndex] = 0xff000000 | (value << 16) | (value << 8) | value;
            dataIndex += 2;
            destinationIndex++;
        }
    }
}
