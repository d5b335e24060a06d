/*
 * Record holding an array of FloatRect brushes, kept and returned as the same array reference.
 */
package app.fax.records;

import app.imaging.FloatRect;

public final class BrushArray extends BaseRecord {
	private FloatRect[] brushes;

	public BrushArray(RecordBase rb) {
		super(rb);
	}

	public final void setBrushes(FloatRect[] value) {
		brushes = value;
	}

	public final FloatRect[] getBrushes() {
		return brushes;
	}
}
