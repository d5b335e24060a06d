/*
 * Fixed-size record holding an x and y float pair, with plain accessors and no range checks.
 */
package app.fax.records;

public final class FloatPair extends FixedRecord {
	private float x;
	private float y;

	public FloatPair(RecordBase rb) {
		super(rb);
	}

	public final void setX(float value) {
		x = value;
	}

	public final void setY(float value) {
		y = value;
	}

	public final float getX() {
		return x;
	}

	public final float getY() {
		return y;
	}
}
