package image.pixel.convert;

/**
 * yCbCrLookup is indexed up to 1792 + 255, so it must hold at least 2048 entries.
 */
class LookupTableConverter extends YCbCrLookupTable {

	@Override
	protected final void convertPixels(byte[] srcData, int srcOffset, int srcStride, int width, int height, byte[] destData, int destOffset, int destStride) {
		int sourceLineOffset, destLineOffset, sourcePixelOffset, destPixelOffset;
		for (int y = 0; y < height; ++y) {
			sourceLineOffset = srcOffset + y * lineSize;
			destLineOffset = destOffset + y * destStride;
			sourcePixelOffset = sourceLineOffset;
			destPixelOffset = destLineOffset;
			// Each source pixel takes 4 bytes and each output pixel 3.
			for (int x = 0; x < width; ++x) {
				// source pixels are stored in B, G, R order
				byte b = srcData[sourcePixelOffset++];
				byte g = srcData[sourcePixelOffset++];
				byte r = srcData[sourcePixelOffset++];
				// the fourth byte of each pixel is skipped
				sourcePixelOffset++;
				// each output component is the sum of three per-channel table terms, scaled by 2^16
				int r2 = yCbCrLookup[r & 0xff] + yCbCrLookup[(g & 0xff) + 256] + yCbCrLookup[(b & 0xff) + 512];
				
				// Only the low byte of the shifted sum is kept, so a sum outside 0 to 255 << 16
				// wraps instead of clamping.
				destData[destPixelOffset++] = (byte) (r2 >> 16);
				
				int g2 = yCbCrLookup[(r & 0xff) + 768] + yCbCrLookup[(g & 0xff) + 1024] + yCbCrLookup[(b & 0xff) + 1280];
				
				destData[destPixelOffset++] = (byte) (g2 >> 16);
				
				int b2 = yCbCrLookup[(r & 0xff) + 1280] + yCbCrLookup[(g & 0xff) + 1536] + yCbCrLookup[(b & 0xff) + 1792];
				
				destData[destPixelOffset++] = (byte) (b2 >> 16);
			}
		}
	}
}
