/*
 * Wraps a ByteReader with the reads GlyphLoader needs, including variable-width offset arrays, and
 * builds a GlyphLoader over itself.
 */
package app.font;

import app.util.ByteReader;

final class TableReader {
	
	private final ByteReader reader;
	
	TableReader(ByteReader reader) { this.reader = reader; }
	
	final short readUnsignedByte() {
		return (short) (this.reader.readByte() & 0xFF);
	}
	
	// Reads big-endian values of byteCount bytes each.
	final int[] readOffsetArray(short byteCount, int length) {
		
		int[] result = new int[length];
		
		byte[] buffer = this.reader.readBytes(byteCount * length);
		
		for (int i = 0; i < length; i++) {
			
			for (int j = 0; j < byteCount; j++) {
				
				// Each byte is ORed into the low 8 bits and shifted up except after the last byte,
				// so bytes 01 02 03 with byteCount 3 give 0x010203 = 66051.
				result[i] |= buffer[(i * byteCount + j)] & 0xFF;
				
				if (byteCount - j - 1 > 0) {
					result[i] <<= 8;
				}
			}
		}
		
		return result;
	}
	
	final int readUnsignedShort() {
		return this.reader.readUnsignedShort();
	}
	
	final short readOffsetSize() {
		return (short) (this.reader.readByte() & 0xFF);
	}
	
	final ByteReader getStream() {
		return this.reader;
	}
	
	final GlyphLoader getGlyphTable() {
		return new GlyphLoader(this);
	}
}
