/*
 * Packs several source samples into each destination byte. Each source byte is mapped through
 * paletteLookup, shifted right by a multiple of the destination bit width, and ORed into lastByte
 * until bpp samples fill it. lastByte is instance state, so it persists across rows and calls: it
 * is cleared only when a byte is completed or when the work region's last partial byte is flushed.
 */
package image.pixel.convert;

class BitPackConverter2 extends IndexedPaletteConverter {

	private byte lastByte = 0;

	@Override
	protected final void convertPixels(byte[] srcData, int srcPixPos,
			int srcPixWidth, int srcWidth, int srcHeight, byte[] destData,
			int destPixPos, int destPixWidth) {
		// This is the number of source bytes the row spans, measured from bit offset srcPixWidth.
		// For example, srcPixWidth 4, srcWidth 3 and 8 bits per pixel give (27/8) - 0 + 1 = 4
		// bytes.
		int chunkcount = (((srcPixWidth + srcWidth * srcBitsPerPixel - 1) / 8) - (srcPixWidth / 8)) + 1;
		int bpp = (srcBitsPerPixel / bitsPerPixel);
		int destBitsPPixel = 8 / bpp;
		// This is the starting slot in the first destination byte. For example, srcPixWidth 16
		// with bpp 4 gives (16 % 32) / 8 = 2, so the first shift is destBitsPPixel * 2.
		int chunkStat = (srcPixWidth % (bpp * 8)) / 8;
		// The flag is true only when this row's last source byte is also the last byte up to
		// workRegion.right().
		boolean isLastIteration = (((srcPixWidth + srcWidth * srcBitsPerPixel
				- 1) / 8) == ((workRegion.right() * srcBitsPerPixel - 1) / 8));

		for (int y = 0; y < srcHeight; y++) {
			int destpos = destPixPos + destPixWidth * y;
			int srcpos = srcPixPos + lineSize * y;
			int chunkPos = chunkStat;
			for (int i = 0; i < chunkcount; i++) {
				int value = srcData[srcpos++] & 255;
				int i8bit = paletteLookup[value] & 0xff;
				byte px = (byte) (i8bit >> destBitsPPixel * chunkPos);
				lastByte |= px;
				if (++chunkPos == bpp) {
					destData[destpos++] = lastByte;
					lastByte = 0;
					chunkPos = 0;
				}
			}

			// flush a partially filled byte at the end of the work region
			if (isLastIteration && chunkPos > 0) {
				destData[destpos] = lastByte;
				lastByte = 0;
			}

		}
	}

}
