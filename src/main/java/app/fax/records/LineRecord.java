/*
 * Record with an integer id and a FloatRect bounds that is filled in place through copyBoundsTo
 * instead of being replaced.
 */
package app.fax.records;

import app.imaging.FloatRect;

public final class LineRecord extends BaseRecord {
	private int id;
	private FloatRect bounds = new FloatRect();

	public LineRecord(RecordBase rb) {
		super(rb);
	}

	public final void copyBoundsTo(FloatRect value) {
		// The argument's copyTo is called with bounds as its target, so getBounds keeps returning
		// the instance created with the record.
		value.copyTo(bounds);
	}

	public final int getId() {
		return id;
	}

	public final FloatRect getBounds() {
		return bounds;
	}

	public final void setId(int value) {
		id = value;
	}
}
