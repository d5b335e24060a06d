/*
 * Fills one color channel of each destination pixel from two-byte samples. Each sample is scaled
 * to 8 bits and ORed in at the shift that channelShifts gives for channelIndex. Because bits are
 * ORed rather than assigned, that channel must start at zero.
 */
package codec.pixel;

import a.a.a.x5.b.a.layout.PixelRowCopier;
import app.geometry.util.BigEndianCodec;

/**
 * Converts 16-bit integer channel data into packed pixel int values.
 */
public class Int16ChannelWriter extends RgbPixelEncoder implements PixelRowCopier {

    @Override
    public void copyRow(int channelIndex, int[] destination, int destinationIndex, int length, byte[] data, int dataIndex, int bitIndex) {
        // An out-of-range channel index leaves the row untouched instead of throwing.
        if (channelIndex < 0 || channelIndex >= channelShifts.length) {
            return;
        }
        
        int shift = channelShifts[channelIndex];
        
        for (int i = 0; i < length; i++) {
           
            int value = BigEndianCodec.readUnsignedShort(data, dataIndex);
            int pixel = (int) ((value / 257.0) + 0.5);
            destination[destinationIndex] |= ((pixel & 0xff) << shift);
            dataIndex += 2;
            destinationIndex++;
        }
    }
}
