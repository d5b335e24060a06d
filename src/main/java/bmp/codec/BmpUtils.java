/*
 * Assembles a whole bitmap file in one byte array: the file header, the leading fields of the info
 * header, an optional palette, then the pixel data. Every multi-byte value is written
 * little-endian through a shared one-element offset cursor that each write advances.
 */
package bmp.codec;

import a.a.a.x5.b.a.array.SystemArray;

public final class BmpUtils {
	/**
	 * Passes 1, 4, 8, 16 and 24 through unchanged; any other depth, such as 2 or 32, yields 32.
	 */
	public static short bitDepthCode(int bpp) {
		if (bpp == 1 || bpp == 4 || bpp == 8 || bpp == 16 || bpp == 24)
			return (short) bpp;
		return (short) 32; // default
	}
	
	/**
	 * Lowest byte first, so 0x12345678 is stored as 78 56 34 12.
	 */
	public static void writeInt(byte[] buffer, int[] offset, int value) {
		buffer[offset[0]++] = (byte) value;
		buffer[offset[0]++] = (byte) (value >> 8);
		buffer[offset[0]++] = (byte) (value >> 16);
		buffer[offset[0]++] = (byte) (value >> 24);
	}
	
	public static void writeShort(byte[] buffer, int[] offset, short value) {
		buffer[offset[0]++] = (byte) value;
		buffer[offset[0]++] = (byte) (value >> 8);
	}
	
	public static byte[] buildBitmap(int headerSize, short width, short height,
			short planes, int bpp, byte[] palette, byte[] data)
	{
		short bpp2 = bitDepthCode(bpp);
		int colorOffset = 0;
		if (palette != null)
			colorOffset = palette.length;

		// Pixel data plus the 14-byte file header, the info header and the palette; e.g.
		// headerSize 40, a 1024-byte palette and 100 data bytes give 1178.
		byte[] result = new byte[data.length + 14 + headerSize + colorOffset];
		BmpFileHeader fileHeader = new BmpFileHeader();
		fileHeader.setImageSize(data.length);
		// Pixels start right after the headers and palette: 14 + 40 + 1024 = 1078 in the example
		// above.
		fileHeader.setDataOffset(14 + headerSize + colorOffset);
		int[] offset = {0};
		fileHeader.encodeTo(result, offset);

		offset[0] = offset[0];
		writeInt(result, offset, headerSize);

		offset[0] = offset[0];
		writeShort(result, offset, width);

		offset[0] = offset[0];
		writeShort(result, offset, height);

		offset[0] = offset[0];
		writeShort(result, offset, planes);

		offset[0] = offset[0];
		writeShort(result, offset, bpp2);

		// The writes above fill 12 bytes of the info header; this jumps to its end, so with a
		// larger headerSize the bytes in between stay zero from array creation.
		offset[0] = 14 + headerSize;
		if (palette != null) {
			SystemArray.copyArray(palette, 0, result, offset[0], colorOffset);
			offset[0] += colorOffset;
		}

		SystemArray.copyArray(data, 0, result, offset[0], data.length);

		return result;
	}
}
