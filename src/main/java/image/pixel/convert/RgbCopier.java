/*
 * Copies the first three bytes of each 4-byte source pixel into a packed 3-byte destination pixel
 * and drops the fourth byte. Rows are stepped by lineSize in the source and by destPixWidth in the
 * destination.
 */
package image.pixel.convert;

class RgbCopier extends PixelConverter {

	@Override
	protected final void convertPixels(byte[] srcData, int srcPixPos,
			int srcPixWidth, int srcWidth, int srcHeight, byte[] destData,
			int destPixPos, int destPixWidth) {
		int srcPos, sw, destPos, dw;
		sw = lineSize;
		dw = destPixWidth;
		for (int y = 0; y < srcHeight; y++) {
			srcPos = srcPixPos + sw * y;
			destPos = destPixPos + dw * y;
			for (int x = 0; x < srcWidth; x++) {
				// source pixels are 4 bytes wide
				int spos = srcPos + (x << 2);
				byte r = srcData[spos + 0];
				byte g = srcData[spos + 1];
				byte b = srcData[spos + 2];

				destData[destPos++] = r;
				destData[destPos++] = g;
				destData[destPos++] = b;
			}
		}
	}

}
