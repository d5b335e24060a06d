/*
 * Record holding a count, a float weight and an array of FloatPoint polygons. The count is kept
 * apart from the array, and nothing here ties the two together; the array stays null until set.
 */
package app.fax.records;

import app.imaging.FloatPoint;

public final class PolyRecord extends BaseRecord {
	private int count;
	private float weight;
	private FloatPoint[] polygons;

	public PolyRecord(RecordBase rb) {
		super(rb);
	}

	public final void setWeight(float value) {
		weight = value;
	}

	public final FloatPoint[] getPolygons() {
		return polygons;
	}

	public final float getWeight() {
		return weight;
	}

	public final int getCount() {
		return count;
	}

	public final void setCount(int value) {
		count = value;
	}

	public final void setPolygons(FloatPoint[] value) {
		polygons = value;
	}
}
