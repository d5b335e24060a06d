/*
 * Turns four-byte CMYK pixels into four-byte output pixels. Each of the four source bytes is
 * inverted and passed to ColorPacking.Rgb.blendOverWhite. The three values it leaves in rgb are
 * written, followed by an alpha byte. The cmyk and rgb scratch arrays are reused for every pixel.
 */
package image.pixel.convert;

public class CmykToRgbConverter extends PixelConverter {

	@Override
	protected final void convertPixels(byte[] srcData, int srcOffset, int srcStride, int width, int height, byte[] destData, int destOffset, int destStride) {
		// A fifth channel means each source pixel carries one more byte, copied as the output
		// alpha.
		boolean hasAlpha = this.srcModel.getChannelCount() == 5;
		int[] rgb = new int[3];
		int[] cmyk = new int[4];
		int sourceLineOffset, destLineOffset, sourcePixelOffset, destPixelOffset;
		for (int y = 0; y < height; ++y) {
			sourceLineOffset = srcOffset + y * lineSize;
			destLineOffset = destOffset + y * destStride;
			sourcePixelOffset = sourceLineOffset;
			destPixelOffset = destLineOffset;
				for (int x = 0; x < width; ++x) {
					// Each stored byte is inverted, so 0 becomes 255 and 200 becomes 55.
					cmyk[0] = 255 - (( srcData[sourcePixelOffset++] & 0xff));
					cmyk[1] = 255 - (( srcData[sourcePixelOffset++] & 0xff));
					cmyk[2] = 255 - (( srcData[sourcePixelOffset++] & 0xff)); 
					cmyk[3] = 255 - (( srcData[sourcePixelOffset++] & 0xff)); 
				ColorPacking.Rgb.blendOverWhite(cmyk, rgb);
				destData[destPixelOffset++] = (byte) rgb[0];
				destData[destPixelOffset++] = (byte) rgb[1];
				destData[destPixelOffset++] = (byte) rgb[2];
				// -1 is the byte 0xFF, written when the source has no alpha byte.
				destData[destPixelOffset++] = hasAlpha
						? srcData[sourcePixelOffset++]
						: -1;
			}
		}
	}
}
