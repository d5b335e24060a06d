/*
 * Translates packed indexed pixels from one palette to another through a 256-entry byte table.
 * onInit needs both palettes and fills the table once with the converted form of every possible
 * source byte. convertPixels then only looks up each source byte of a row. Because several indices
 * share a byte, srcBitsPerPixel must divide 8.
 */
package image.pixel.convert;

import app.convert.NullArgumentException;
import app.geometry.util.PaletteCache;

final class PaletteConverter extends PixelConverter {

	/**
	 * Indexed by the unsigned value of a source byte; holds the destination byte for it.
	 */
	private byte[] lookup;
	
	@Override
	protected final void onInit() {
		if (srcPalette == null) {
			throw new NullArgumentException("SourcePalette");
		} else if (destPalette == null) {
			throw new NullArgumentException("DestinationColorPalette");
		}
		
		this.lookup = new byte[256];
		
		int colorCount = 1 << srcBitsPerPixel;
		
		// For example, 2 bits per pixel give 4 colours, mask 3 and 4 indices per byte.
		int perByte = 8 / srcBitsPerPixel;
		
		int mask = colorCount - 1;
		
		// precompute the translation of every possible source byte
		if (options == 2) {
			byte[] indexConv = mapIndexedData(srcIndexConverter, srcModel, srcModel, colorCount, colorCount);
			for (int i = 0; i < 256; i++) {
				
				// j starts at the highest field: with 4 bits, i = 0x3A converts field 3 at j = 4,
				// then field 0xA at j = 0.
				int j = 8 - srcBitsPerPixel;
				
				byte bt = 0;
				for (int k = 0; k < perByte; k++) {
					bt = (byte) ((bt & 0xFF) | (((indexConv[i >> j & mask] & 0xFF) << j) & 0xFF));
					j -= srcBitsPerPixel;
				}
				lookup[i] = bt;
			}
		} else {
			
			int[] colorIndexes = PixelConverter.growPalette(srcPalette, srcBitsPerPixel).getBreaks();
			PaletteCache cache = new PaletteCache(destPalette);
			
			for (int i = 0; i < 256; i++) {
				
				int j = 8 - srcBitsPerPixel;
				
				byte bt = 0;
				for (int k = 0; k < perByte; k++) {
					int index = cache.find(colorIndexes[i >> j & mask]);
					// Destination indices too wide for the source field are replaced by
					// fallbackIndex.
					if (index > mask) {
						index = fallbackIndex;
					}
					bt = (byte) ((bt & 0xFF) | ((index << j) & 0xFF));
					j -= srcBitsPerPixel;	
				}
				
				lookup[i] = bt;
			}
		}
	}

	@Override
	protected final void convertPixels(byte[] srcData, int srcOffset, int srcStride, int width, int height, byte[] destData, int destOffset, int destStride) {
		// Counts the bytes a row spans when its pixels begin at bit srcStride of the first byte:
		// 10 pixels of 4 bits give 5 bytes at srcStride 0 and 6 at srcStride 4.
		int cfgWidth = (width * srcBitsPerPixel + srcStride - 1) / 8 - srcStride / 8 + 1;
		int sourceLineOffset, sourcePixelOffset, destPixelOffset, destLineOffset;
		for (int y = 0; y < height; ++y) {
			sourceLineOffset = srcOffset + y * lineSize;
			destLineOffset = destOffset + y * destStride;
			sourcePixelOffset = sourceLineOffset;
			destPixelOffset = destLineOffset;
			for (int x = 0; x < cfgWidth; ++x) {
				// Each destination byte sits at the same position in its row as its source byte.
				destData[x + destPixelOffset] = lookup[srcData[x + sourcePixelOffset] & 255];
			}
		}
	}

}
