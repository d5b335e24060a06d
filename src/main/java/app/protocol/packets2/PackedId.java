/*
 * Splits a long id into two ints: the bits above the lowest 16, and the lowest 16 bits.
 */
package app.protocol.packets2;

public final class PackedId {
	
	public PackedId(long id) {
		// The shift is arithmetic, and the cast keeps only 32 bits. For example, 0x12345 gives
		// high 0x1 and low 0x2345.
		high = (int)(id >> 16);
		low = (int)(id & 0x0000FFFF);
	}
	
	private int high;
	
	public final int getHigh() {
		return this.high;
	}
	
	private int low;
	
	public final int getLow() {
		return this.low;
	}
}
