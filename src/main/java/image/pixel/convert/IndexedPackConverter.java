/*
 * Packs 16-bit colour pixels into palette indices, several to a byte. The first two bytes of each
 * pixel form a little-endian value that ColorPacking.unpackRgb555 splits into rgb. The resulting
 * opaque ARGB colour is mapped to an index by paletteMapper and ORed into pendingBits at a falling
 * bit offset.
 */
package image.pixel.convert;

class IndexedPackConverter extends PackedIndexConverter {
	
	/**
	 * Holds the byte being assembled; cleared after each write, including the one at the end of
	 * every row.
	 */
	private byte pendingBits;
	
	@Override
	protected final void convertLine(byte[] srcData, int srcOffset,
			int srcWidth, int srcHeight, byte[] destData, int destOffset,
			int destStride, int instantBitOffset)
	{
		ColorPacking.Rgb rgb = new ColorPacking.Rgb();
		for (int y = 0; y < srcHeight; y++) {
			int sourceLineOffset = srcOffset + y * lineSize;
			int destLineOffset = destOffset + y * destStride;
			int bitOffset = instantBitOffset;
			for (int x = 0; x < srcWidth; x++) {
				// Pixels are srcBytesPerPixel apart, though only their first two bytes are read.
				int bytePos = sourceLineOffset + x * srcBytesPerPixel;
				int intValue = srcData[bytePos] & 0xFF;
				bytePos += 1;
				// Low byte first: bytes 0x34, 0x12 give 0x1234.
				intValue |= ((srcData[bytePos] & 0xFF) << 8);
				ColorPacking.unpackRgb555(intValue, rgb);
				int color = 0xff000000 | (rgb.red << 16) | (rgb.green << 8) | rgb.blue;
				int index = paletteMapper.indexOf(color);
				if (index > indexMask) {
					index = fallbackIndex;
				}
				
				int shifted = index << bitOffset;
				
				// The mask drops any bits shifted above the lowest byte.
				pendingBits |= (byte) (shifted & 0xFF);
				bitOffset -= bitsPerPixel;
				// write the byte once it is full or the line ends
				if (bitOffset < 0 || x + 1 == srcWidth) {
					
					bitOffset = resetShift;
					destData[destLineOffset++] = pendingBits;
					pendingBits = 0;
				}
			}
		}
	}
}
