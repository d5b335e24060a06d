/*
 * Holds an offset array with its item count, a format, data and start/end positions, and turns two
 * neighbouring offsets into an item's start and length.
 */
package font.table;

final class SubsetInfo {

	private int[] offsets;

	private long start;

	private long end;
	
	private int numGlyphs;
	
	private byte format;
	
	private byte[] data;
	
	public final int[] getOffsets() {
		return this.offsets;
	}
	
	public final long getStart() {
		return this.start;
	}
	
	public final long getEnd() {
		return this.end;
	}

	public final int getNumGlyphs() {
		return this.numGlyphs;
	}
	
	public final byte getFormat() {
		return this.format;
	}
	
	public final byte[] getData() {
		return this.data;
	}
	
	public final void setOffsets(int[] value) {
		this.offsets = value;
	}
	
	/**finds the next non-zero offset after the given one and returns start and length */
	public final void findRange(int offset, int[] contentRangeStart, int[] contentRangeEnd) {
		// Zero offsets after the item are skipped, and the scan stops at numGlyphs, so offsets
		// needs numGlyphs + 1 entries.
		int i = offset + 1;
		while (true) {
			if (!(i < this.numGlyphs && (this.offsets[i] == 0))) {
				break;
			}
			++i;
		}
		// With offsets 1, 0, 0, 9 and item 0, the scan skips two zeros and reaches 9, giving
		// length 8 and start 0, since start is the offset minus 1.
		contentRangeEnd[0] = this.offsets[i] - this.offsets[offset];
		contentRangeStart[0] = this.offsets[offset] - 1;
	}
	
	public final void setFormat(byte value) {
		this.format = value;
	}

	public final void setNumGlyphs(int value) {
		this.numGlyphs = value;
	}

	public final void setData(byte[] value) {
		this.data = value;
	}

	public final void setStart(long value) {
		this.start = value;
	}
	
	public final void setEnd(long value) {
		this.end = value;
	}

	/** The number of items in the index: getNumGlyphs. */
	public final int getCount() {
		return getNumGlyphs();
	}

	/**
	 * count and getLength return the same numGlyphs as getCount, and getRange behaves exactly like
	 * getItemRange.
	 */
	public final int count() {
		return getNumGlyphs();
	}

	public final int getLength() {
		return getNumGlyphs();
	}

	/** The start and length of item index in the data: findRange. */
	public final void getItemRange(int index, int[] start, int[] length) {
		findRange(index, start, length);
	}

	public final void getRange(int index, int[] start, int[] length) {
		findRange(index, start, length);
	}
}
