/*
 * Sized record holding a single integer value, read and written directly.
 */
package app.fax.records;

public final class IntValue extends SizedRecord {
	private int value2;

	public IntValue(RecordBase rb) {
		super(rb);
	}

	public final int getValue() {
		return value2;
	}

	public final void setValue(int value) {
		value2 = value;
	}
}
