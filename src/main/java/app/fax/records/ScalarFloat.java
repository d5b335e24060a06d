/*
 * Fixed-size record wrapping a single float value.
 */
package app.fax.records;

public final class ScalarFloat extends FixedRecord {
	private float value2;

	public ScalarFloat(RecordBase rb) {
		super(rb);
	}

	public final float getValue() {
		return value2;
	}

	public final void setValue(float value) {
		value2 = value;
	}
}
