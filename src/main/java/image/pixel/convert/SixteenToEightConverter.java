package image.pixel.convert;

class SixteenToEightConverter extends PixelConverter {

	@Override
	protected final void convertPixels(byte[] srcData, int srcOffset, int srcStride, int width, int height, byte[] destData, int destOffset, int destStride) {
		// Keeps every even-indexed byte of the whole source array; offsets, strides and sizes are
		// not used.
		for (int i = 0, j = 0; i < srcData.length; i += 2, j++) {
			destData[j] = srcData[i]; // other byte is ignored
		}
	}

}
