/*
 * Record holding a mode, a non-negative minimum, a maximum and a FloatRect origin that is filled
 * through copyOriginTo rather than replaced.
 */
package app.fax.records;

import app.imaging.FloatRect;
import app.convert.ArgumentOutOfRangeException;

public final class ExtentRecord extends BaseRecord {
	private int mode;
	private float minimum;
	private float maximum;
	private FloatRect origin = new FloatRect();

	public ExtentRecord(RecordBase rb) {
		super(rb);
	}

	public final void copyOriginTo(FloatRect value) {
		// The argument's copyTo is called with origin as its target, so the origin field keeps its
		// instance and getOrigin keeps returning that same object.
		value.copyTo(origin);
	}

	public final float getMinimum() {
		return minimum;
	}

	public final float getMaximum() {
		return maximum;
	}

	public final int getMode() {
		return mode;
	}

	public final FloatRect getOrigin() {
		return origin;
	}

	public final void setMode(int value) {
		mode = value;
	}

	public final void setMinimum(float value) {
		// A negative value such as -0.5f throws, while 0.0f is accepted; NaN also passes because
		// the comparison is false.
		if (value < 0.0f) {
			throw new ArgumentOutOfRangeException("value");
		}
		minimum = value;
	}

	public final void setMaximum(float value) {
		maximum = value;
	}
}
