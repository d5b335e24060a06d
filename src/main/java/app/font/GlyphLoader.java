/*
 * Reads a block of glyph records: a 16-bit count, an offset size of 1 to 4 bytes, count + 1
 * offsets, and then the data they index, which is kept as raw bytes.
 */
package app.font;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.InvalidStateException;

final class GlyphLoader {
	
	private final TableReader reader;
	private final int count;
	private final short offsetSize;
	private final int[] offsets;
	private final byte[] data;
	
	GlyphLoader(TableReader reader) {
		
		this.reader = reader;
		this.count = ValueConverter.toIntByType(Integer.valueOf(reader.readUnsignedShort()), 8);
		this.offsetSize = reader.readOffsetSize();
		if (this.offsetSize < 1 || this.offsetSize > 4) {
			throw new InvalidStateException("Invalid offset size in glyph index.");
		}
		
		this.offsets = this.reader.readOffsetArray(this.offsetSize, this.count + 1);
		// Offsets start at 1 and never decrease, so the data length is the last offset minus 1; a
		// count of 2 with offsets 1, 5, 9 reads 8 bytes.
		if (this.offsets[0] < 1) {
			throw new InvalidStateException("Invalid offset in glyph index.");
		}
		for (int i = 1; i <= this.count; i++) {
			if (this.offsets[i] < this.offsets[i - 1]) {
				throw new InvalidStateException("Invalid offset in glyph index.");
			}
		}
		this.data = this.reader.getStream().readBytes(this.offsets[this.count] - 1);
	}
	
	final byte[] getGlyphData() {
		
		return this.data;
	}
}
