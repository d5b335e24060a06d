/*
 * Expands two-byte pixels into three-byte pixels. ColorPacking.unpackRgb555 splits each
 * little-endian value into rgb, and its blue, green and red are written in that order.
 */
package image.pixel.convert;

class Rgb565Converter extends PixelConverter {

	@Override
	protected final void convertPixels(byte[] srcData, int srcOffset, int srcStride, int width, int height, byte[] destData, int destOffset, int destStride) {
		ColorPacking.Rgb rgb = new ColorPacking.Rgb();
		for (int y = 0; y < height; ++y) {
			int sourceLineOffset = srcOffset + y * lineSize;
			int destLineOffset = destOffset + y * destStride;
			for (int x = 0; x < width; ++x) {
				// each source pixel takes 2 bytes
				int bytePos = sourceLineOffset + (x << 1);
				int intValue = srcData[bytePos] & 0xff;
				bytePos++;
				// Low byte first, so bytes 0x1F, 0x7C form 0x7C1F.
				intValue |= (srcData[bytePos] & 0xff) << 8;
				ColorPacking.unpackRgb555(intValue, rgb);
				destData[destLineOffset++] = (byte) rgb.blue;
				destData[destLineOffset++] = (byte) rgb.green;
				destData[destLineOffset++] = (byte) rgb.red;
			}
		}
	}
}
