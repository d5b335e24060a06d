package image.pixel.convert;

class SixteenToEightConverter extends PixelConverter {

	@Override
	protected final void convertPixels(byte[] srcData, int srcOffset, int srcStride, int width, int height, byte[] destData, int destOffset, int destStride) {
		// Keeps the first byte of each 16-bit source pixel of the region, row by row; source rows
		// are lineSize apart, destination rows destStride apart.
		for (int y = 0; y < height; y++) {
			for (int x = 0, i = srcOffset + y * lineSize, j = destOffset + y * destStride; x < width; x++, i += 2, j++) {
				destData[j] = srcData[i]; // other byte is ignored
			}
		}
	}

}
