/*
 * Packs three-byte pixels into two-byte 5-5-5 values. Each byte is divided by 255/31, offset by
 * 0.5 and converted to an int. The first byte then fills bits 0-4, the second bits 5-9 and the
 * third bits 10-14, leaving the top bit zero.
 */
package image.pixel.convert;

import a.a.a.x5.b.a.buffer.NumberConversions;

class Rgb555Converter extends PixelConverter {

	@Override
	protected final void convertPixels(byte[] srcData, int srcOffset, int srcStride, int width, int height, byte[] destData, int destOffset, int destStride) {
		int b = 0, g = 0, r = 0, intValue;
		for (int y = 0; y < height; y++) {
			int sourceLineOffset = srcOffset + y * lineSize;
			int destLineOffset = destOffset + y * destStride;
			int sourcePixelOffset = sourceLineOffset;
			int destPixelOffset = destLineOffset;
			for (int x = 0; x < width; ++x) {
				// scale each 8-bit channel to 5 bits
				b = NumberConversions.doubleToInt((srcData[sourcePixelOffset++] & 0xff) / 8.225806451612904 + 0.5);
                g = NumberConversions.doubleToInt((srcData[sourcePixelOffset++] & 0xff) / 8.225806451612904 + 0.5);
                r = NumberConversions.doubleToInt((srcData[sourcePixelOffset++] & 0xff) / 8.225806451612904 + 0.5);

                intValue = (b & 0x1f) | ((g & 0x1f) << 5) | ((r & 0x1f) << 10);
                
                // Written low byte first; channel values of 31 in all three fields give 0x7FFF,
                // stored as FF 7F.
                destData[destPixelOffset++] = (byte) intValue;
                destData[destPixelOffset++] = (byte) (intValue >> 8 & 0xff);
			}
		}
	}

}
