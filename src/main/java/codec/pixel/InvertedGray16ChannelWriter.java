/*
 * Fills one channel per call from two-byte samples, ORing each result into destination at the
 * shift chosen by channelIndex. An index outside channelShifts leaves the row unchanged.
 */
package codec.pixel;

import a.a.a.x5.b.a.layout.PixelRowCopier;
import app.geometry.util.BigEndianCodec;

/**
 * Scales 16-bit values to 8 bits, inverts them and maps them into a channel.
 */
public class InvertedGray16ChannelWriter extends RgbaPixelEncoder implements PixelRowCopier {

    @Override
    public void copyRow(int channelIndex, int[] destination, int destinationIndex, int length, byte[] data, int dataIndex, int bitIndex) {
        if (channelIndex < 0 || channelIndex >= channelShifts.length) {
            return;
        }
        
        int shift = channelShifts[channelIndex];
        
        for (int i = 0; i < length; i++) {
           
            int value = BigEndianCodec.readUnsignedShort(data, dataIndex);
            value = (int) ((value / 257.0) + 0.5);
            // Inversion happens after scaling. For example, 65535 scales to 255 and inverts to 0,
            // while 0 becomes 255.
            value = 0xff - (value & 0xff);
            destination[destinationIndex] |= (value & 0xff) << shift;
            dataIndex += 2;
            destinationIndex++;
        }
    }
}
