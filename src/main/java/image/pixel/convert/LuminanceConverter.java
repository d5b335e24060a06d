/*
 * Reduces each three-byte pixel to one byte. It takes a weighted sum of the bytes, with weights
 * 722, 7152 and 2126 for the first, second and third, and divides by 10000 with truncation.
 */
package image.pixel.convert;

class LuminanceConverter extends PixelConverter {

	@Override
	protected final void convertPixels(byte[] srcData, int srcOffset, int srcStride, int width, int height, byte[] destData, int destOffset, int destStride) {
		int rgb;
		for (int y = 0; y < height; y++) {
			int sourceLineOffset = srcOffset + y * lineSize;
			int destLineOffset = destOffset + y * destStride;
			int sourcePixelOffset = sourceLineOffset;
			int destPixelOffset = destLineOffset;
			for (int x = 0; x < width; ++x) {
				rgb = srcData[sourcePixelOffset++] & 0xff;
				rgb = rgb * 722 + (srcData[sourcePixelOffset++] & 0xff) * 7152;
				rgb = rgb + (srcData[sourcePixelOffset++] & 0xff) * 2126;
				// The weights sum to 10000, so 255, 255, 255 maps to 255; the largest sum,
				// 2,550,000, fits easily in an int.
				destData[destPixelOffset++] = (byte) (rgb / 10000);
			}
		}
	}

}
