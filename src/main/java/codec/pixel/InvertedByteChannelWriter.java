/*
 * Writes one channel per call. Each source byte is inverted as 255 minus its value and ORed into
 * its pixel at the shift for channelIndex; index 3 is the top byte.
 */
package codec.pixel;

import a.a.a.x5.b.a.layout.PixelRowCopier;

/**
 * Converter that inverts bytes and assigns them into a specified channel.
 */
public class InvertedByteChannelWriter extends RgbaPixelEncoder implements PixelRowCopier {

    @Override
    public void copyRow(int channelIndex, int[] destination, int destinationIndex, int length, byte[] data, int dataIndex, int bitIndex) {
        if (channelIndex < 0 || channelIndex >= channelShifts.length) {
            return;
        }
        
        int shift = channelShifts[channelIndex];
        
        for (int i = 0; i < length; i++, dataIndex++, destinationIndex++) {
            // For example, byte 0x30 becomes 0xCF. The OR needs that channel to be zero
            // beforehand.
            destination[destinationIndex] |= (0xff - (data[dataIndex] & 0xff)) << shift;
        }
    }
}
