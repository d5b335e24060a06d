/*
 * Record pairing a float weight with an array of FloatPoint points. Both are stored as given, and
 * the array is returned as the same reference, null until set.
 */
package app.fax.records;

import app.imaging.FloatPoint;

public final class WeightedPoints extends BaseRecord {
	private float weight;
	private FloatPoint[] points;

	public WeightedPoints(RecordBase rb) {
		super(rb);
	}

	public final void setWeight(float value) {
		weight = value;
	}

	public final FloatPoint[] getPoints() {
		return points;
	}

	public final float getWeight() {
		return weight;
	}

	public final void setPoints(FloatPoint[] value) {
		points = value;
	}
}
