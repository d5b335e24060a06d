/*
 * Record using the bits 8-11 flag reader that also holds a FloatRect point filled in place.
 */
package app.fax.records;

import app.imaging.FloatRect;

public final class PointHolder extends ByteCapBase {
	private FloatRect point = new FloatRect();

	public PointHolder(RecordBase rb) {
		super(rb);
	}

	public final void copyPointTo(FloatRect value) {
		// The argument's copyTo is called with point as its target, so the field keeps its
		// original instance.
		value.copyTo(point);
	}

	public final FloatRect getPoint() {
		return point;
	}
}
