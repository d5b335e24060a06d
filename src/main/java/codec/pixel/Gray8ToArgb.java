package codec.pixel;

import a.a.a.x5.b.a.layout.PixelRowCopier;

/**
 * Converts 8-bit pixel data to ARGB by replicating value across RGB channels.
 */
public class Gray8ToArgb implements PixelRowCopier {

    @Override
    public void copyRow(int channelIndex, int[] destination, int destinationIndex, int length, byte[] data, int dataIndex, int bitIndex) {
        for (int i = 0; i < length; i++, dataIndex++, destinationIndex++) {
            // Adding 0x100 then masking yields the unsigned byte: -1 (0xFF) becomes 255.
            int value = (data[dataIndex] + 0x100) & 0xff;
            // Overwrites with opaque gray; channelIndex and bitIndex are ignored.
            destination[destinationIndex] = 0xff000000 | (value << 16) | (value << 8) | (value & 0xff);
        }
    }
}
