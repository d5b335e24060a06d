/*
 * Base for records that expose bits 8-11 of the inherited flags as a small value.
 */
package app.fax.records;

public abstract class ByteCapBase extends RecordBase {
	protected ByteCapBase(RecordBase rb) {
		super(rb);
	}

	// Bits 8-11 of the flags.
	public final byte getHighByte() {
		// The result always lies in 0 to 15. For example, flags 2565 mask to 2560, which shifts
		// down to 10.
		return (byte) ((getFlags() & 3840) >> 8);
	}
}
