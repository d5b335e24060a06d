/*
 * Packs rows of colour pixels into palette indices, several to a byte. The first three bytes of
 * each source pixel are read as blue, green and red and combined into an opaque ARGB value.
 * paletteMapper maps that value to an index, which is ORed into the pending byte at a falling bit
 * offset.
 */
package image.pixel.convert;

class BitPackConverter extends PackedIndexConverter {
	/**
	 * Bits collected for the byte being built; cleared after every write, so nothing carries from
	 * one row to the next.
	 */
	private byte bt;
	
	@Override
	protected final void convertLine(byte[] srcData, int srcOffset,
			int width, int height, byte[] destData, int destOffset,
			int destStride, int instantBitOffset) {

		for (int y = 0; y < height; y++) {
			
			int sourcePixelOffset = srcOffset + y * lineSize;
			int pixelLine = destOffset + y * destStride;
			
			int destPixelOffset = pixelLine;
			
			int bitOffset = instantBitOffset;
			for (int x = 0; x < width; ++x) {
				byte blue = srcData[sourcePixelOffset];
				byte green = srcData[sourcePixelOffset + 1];
				byte red = srcData[sourcePixelOffset + 2];
				
				int color = 0xff000000 | (blue & 0xff) | ((green & 0xff) << 8) | ((red & 0xff) << 16);
				
				int index = paletteMapper.indexOf(color);
				// indexes beyond the destination palette fall back to a default entry
				if (index > indexMask) {
					index = fallbackIndex;
				}
				
				// With 4 bits per pixel and a bit offset of 4, index 3 sets the high nibble
				// (0x30); the next pixel lands in the low nibble at offset 0.
				bt |= (byte) (index << bitOffset);
				
				bitOffset -= bitsPerPixel;
				sourcePixelOffset += srcBytesPerPixel;
				// write the byte once it is full or the line ends
				if (bitOffset < 0 || x + 1 == width) {
					bitOffset = resetShift;
					destData[destPixelOffset++] = bt;
					bt = 0; // reset
				}
			}
		}
	}

}
