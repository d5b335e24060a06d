/*
 * Expands one-byte gray pixels into four-byte pixels, repeating the gray value in the first three
 * bytes and setting the fourth to 0xFF. Source rows are lineSize apart and destination rows
 * destStride apart, so each destination row needs width * 4 bytes.
 */
package image.pixel.convert;

class GrayToRgbaConverter extends PixelConverter {

	@Override
	protected final void convertPixels(byte[] srcData, int srcOffset, int srcStride, int width, int height, byte[] destData, int destOffset, int destStride) {
		for (int y = 0; y < height; y++) {

			int sourceLineOffset = srcOffset + y * lineSize;
			int destLineOffset = destOffset + y * destStride;
			int sourcePixelOffset = sourceLineOffset;
			int destPixelOffset = destLineOffset;
			for (int x = 0; x < width; x++) {

				byte gray = srcData[sourcePixelOffset++];
				destData[destPixelOffset++] = gray; // red
				destData[destPixelOffset++] = gray; // green
				destData[destPixelOffset++] = gray; // blue
				destData[destPixelOffset++] = (byte) 255; // alpha
			}
		}
	}

}
