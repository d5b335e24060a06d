package app.codec.image;

/**
 * Provides coding parameters.
 */
public abstract class CodingParams {
	private int maxVal;
	private int near;
	private int range;
	private int threshold1;
	private int threshold2;
	private int threshold3;
	private int limit;

	/**
	 * Computes the ceil of the logarithm of a value to the base 2.
	 * 
	 * @param value
	 *            Value.
	 * @return Logarithm.
	 */
	protected static int ceilLog2(int value) {
		int logarithm = 0;

		while (value > (1 << logarithm)) {
			++logarithm;
		}

		return logarithm;
	}

	/**
	 * Calculates the modulo reduction of a prediction error so, after
	 * adding the prediction error to the prediction it is between -NEAR and
	 * MAXVAL + NEAR.
	 * 
	 * @param errval
	 *            Prediction error.
	 * @return Reduced prediction error.
	 */
	public abstract int mapError(int errval);

	/**
	 * Gets the first threshold.
	 * 
	 * @return Theshold.
	 */
	public int getThreshold1() {
		return this.threshold1;
	}

	/**
	 * Sets the first threshold.
	 * 
	 * @param value
	 *            Theshold.
	 */
	public void setThreshold1(int value) {
		this.threshold1 = value;
	}

	/**
	 * Gets the second threshold.
	 * 
	 * @return Threshold.
	 */
	public int getThreshold2() {
		return this.threshold2;
	}

	/**
	 * Sets the second threshold.
	 * 
	 * @param value
	 *            Threshold.
	 */
	public void setThreshold2(int value) {
		this.threshold2 = value;
	}

	/**
	 * Gets the third threshold.
	 * 
	 * @return Threshold.
	 */
	public int getThreshold3() {
		return this.threshold3;
	}

	/**
	 * Sets the third threshold.
	 * 
	 * @param value
	 *            Threshold.
	 */
	public void setThreshold3(int value) {
		this.threshold3 = value;
	}

	/**
	 * Checks whether two sample values match.
	 * 
	 * @param first
	 *            First sample value.
	 * @param second
	 *            Second sample value.
	 * @return true, if the values match.
	 */
	public abstract boolean matchesRunSample(int first, int second);

	/**
	 * Gets the maximum allowed sample value.
	 * 
	 * @return Sample value.
	 */
	public int getMaxVal() {
		return this.maxVal;
	}

	/**
	 * Sets the maximum allowed sample value.
	 * 
	 * @param value
	 *            Sample value.
	 */
	public void setMaxVal(int value) {
		this.maxVal = value;
	}

	/**
	 * Gets the maximum error value allowed.
	 * 
	 * @return Error value.
	 */
	public int getNear() {
		return this.near;
	}

	/**
	 * Sets the maximum error value allowed.
	 * 
	 * @param value
	 *            Error value.
	 */
	public void setNear(int value) {
		this.near = value;
	}

	/**
	 * Gets the range value.
	 * 
	 * @return Range value.
	 */
	public int getRange() {
		return this.range;
	}

	/**
	 * Sets the range value.
	 * 
	 * @param value
	 *            Range value.
	 */
	public void setRange(int value) {
		this.range = value;
	}

	/**
	 * Sets the limit.
	 * 
	 * @param limit
	 *            The limit.
	 */
	public void setLimit(int limit) {
		this.limit = limit;
	}

	/**
	 * Gets the limit.
	 * 
	 * @return The limit.
	 */
	public int getLimit() {
		return this.limit;
	}

	/**
	 * Corrects a predicted value.
	 * 
	 * @param predictedValue
	 *            Predicted value.
	 * @return Corrected value.
	 */
	public abstract int correctPrediction(int predictedValue);

	public abstract int reconstruct(int predictedValue, int error);
}
