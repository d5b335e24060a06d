package codec.pixel;

import a.a.a.x5.b.a.layout.PixelRowCopier;
import app.geometry.util.BigEndianCodec;

/**
 * Scales 32-bit channel values down to 8 bits and ORs them into the selected channel.
 */
public class PackedInt32ChannelWriter extends RgbPixelEncoder implements PixelRowCopier {

    @Override
    public void copyRow(int channelIndex, int[] destination, int destinationIndex, int length, byte[] data, int dataIndex, int bitIndex) {
      
        // An out-of-range channel index leaves the row untouched instead of throwing.
        if (channelIndex < 0 || channelIndex >= channelShifts.length) {
            return;
        }
        
        int shift = channelShifts[channelIndex];
        
        for (int i = 0; i < length; i++) {
           
            long value = BigEndianCodec.readUnsignedInt(data, dataIndex);
            // 0x01010101 maps the full 32-bit range onto 0..255
            int pixel = (int) ((value / 16843009.0) + 0.5);
            
            // Example: 0x80808080 scales to 128, 0xFFFFFFFF to 255. ORs into the pixel, so
            // destination must start cleared.
            destination[destinationIndex] |= ((pixel & 0xff) << shift);
            dataIndex += 4;
            destinationIndex++;
        }
    }
}
