/*
 * Value record with a fixed type code set at construction; its flags may only be set to zero.
 */
package app.fax.records;

import app.convert.ArgumentOutOfRangeException;

public final class FlagSetA extends ValueRecord {
	public FlagSetA(RecordBase rb) {
		super(rb);
		setType((short) 16386);
	}

	@Override
	public final short getFlags() {
		return super.getFlags();
	}

	@Override
	public final void setFlags(short value) {
		// Non-zero flags throw before the parent is called; zero is forwarded unchanged.
		if (value != 0) {
			throw new ArgumentOutOfRangeException("value");
		}
		super.setFlags(value);
	}
}
