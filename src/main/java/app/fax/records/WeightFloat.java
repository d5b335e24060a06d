/*
 * Fixed-size record wrapping a single float weight.
 */
package app.fax.records;

public final class WeightFloat extends FixedRecord {
	private float weight;

	public WeightFloat(RecordBase rb) {
		super(rb);
	}

	public final float getWeight() {
		return weight;
	}

	public final void setWeight(float value) {
		weight = value;
	}
}
