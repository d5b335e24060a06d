/*
 * Copies one byte per pixel into the channel picked by channelIndex, using shifts 16, 8, 0 and 24
 * for indices 0 to 3. Because the bytes are ORed into destination, repeated calls with different
 * indices build up full pixels. Other indices leave the row unchanged.
 */
package codec.pixel;

import a.a.a.x5.b.a.layout.PixelRowCopier;

/**
 * Converter that packs bytes into separate channels according to channel index.
 */
public class PackedByteChannelWriter extends RgbPixelEncoder implements PixelRowCopier {

    @Override
    public void copyRow(int channelIndex, int[] destination, int destinationIndex, int length, byte[] data, int dataIndex, int bitIndex) {
        if (channelIndex < 0 || channelIndex >= channelShifts.length) {
            return;
        }
        
        int shift = channelShifts[channelIndex];
        
        for (int i = 0; i < length; i++, dataIndex++, destinationIndex++) {
            destination[destinationIndex] |= (data[dataIndex] & 0xff) << shift;
        }
    }
}
