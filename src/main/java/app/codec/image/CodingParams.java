/*
 * Holds the JPEG-LS coding parameters of a scan as plain fields: RANGE, MAXVAL, LIMIT, NEAR, qbpp,
 * bpp and RESET. Subclasses supply the sample arithmetic: error reduction, prediction correction,
 * run-sample matching and reconstruction. ScanCoder reads the fields and calls the abstract
 * methods for every sample it encodes. Setters store their values unchecked and never recompute
 * one field from another.
 */
package app.codec.image;

/**
 * Provides coding parameters.
 */
public abstract class CodingParams {
	/**
	 * Dependent values are not derived here: after setRange(256) the caller must also set qbpp to
	 * ceilLog2(256) = 8, or escape codes in ScanCoder.writeGolomb use a stale bit count.
	 */
	private int range;
	private int maxVal;
	private int limit;
	private int near;
	private int quantizedBitsPerPixel;
	private int bitsPerPixel;
	private int reset;

	/**
	 * Computes the ceil of the logarithm of a value to the base 2.
	 * 
	 * @param value
	 *            Value.
	 * @return Logarithm.
	 */
	protected static int ceilLog2(int value) {
		// Finds the smallest power of two not below value. For 5 the loop passes 1, 2 and 4 and
		// stops at 8, returning 3; for 8 it also returns 3; any value of 1 or less returns 0.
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
	 * Gets NEAR, the largest error allowed (0 for lossless).
	 * 
	 * @return Error value.
	 */
	public int getNear() {
		return this.near;
	}

	/**
	 * Sets NEAR, the largest error allowed (0 for lossless).
	 * 
	 * @param value
	 *            Error value.
	 */
	public void setNear(int value) {
		this.near = value;
	}

	/**
	 * Gets qbpp, the number of bits of a mapped error (ceil(log2(RANGE))).
	 * 
	 * @return Bit count.
	 */
	public int getQuantizedBitsPerPixel() {
		return this.quantizedBitsPerPixel;
	}

	/**
	 * Sets qbpp, the number of bits of a mapped error (ceil(log2(RANGE))).
	 * 
	 * @param value
	 *            Bit count.
	 */
	public void setQuantizedBitsPerPixel(int value) {
		this.quantizedBitsPerPixel = value;
	}

	/**
	 * Gets bpp, the number of bits of a sample.
	 * 
	 * @return Bit count.
	 */
	public int getBitsPerPixel() {
		return this.bitsPerPixel;
	}

	/**
	 * Sets bpp, the number of bits of a sample.
	 * 
	 * @param value
	 *            Bit count.
	 */
	public void setBitsPerPixel(int value) {
		this.bitsPerPixel = value;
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
	 * Gets RANGE, the number of values a reduced prediction error can take.
	 * 
	 * @return Range value.
	 */
	public int getRange() {
		return this.range;
	}

	/**
	 * Sets RANGE, the number of values a reduced prediction error can take.
	 * 
	 * @param value
	 *            Range value.
	 */
	public void setRange(int value) {
		this.range = value;
	}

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
	 * Gets LIMIT, the longest Golomb code word.
	 * 
	 * @return The limit.
	 */
	public int getLimit() {
		return this.limit;
	}

	/**
	 * Sets LIMIT, the longest Golomb code word.
	 * 
	 * @param value
	 *            The limit.
	 */
	public void setLimit(int value) {
		this.limit = value;
	}

	/**
	 * Sets RESET, the count after which the context counters are halved.
	 * 
	 * @param reset
	 *            The reset interval.
	 */
	public void setReset(int reset) {
		this.reset = reset;
	}

	/**
	 * Gets RESET, the count after which the context counters are halved.
	 * 
	 * @return The reset interval.
	 */
	public int getReset() {
		return this.reset;
	}

	/**
	 * Corrects a predicted value.
	 * 
	 * @param predictedValue
	 *            Predicted value.
	 * @return Corrected value.
	 */
	public abstract int correctPrediction(int predictedValue);

	/**
	 * Rebuilds a sample from a prediction and a signed, reduced error. ScanCoder compares the
	 * result with the actual sample through matchesRunSample and writes it back into the row, so
	 * later predictions are made from reconstructed values.
	 */
	public abstract int reconstruct(int predictedValue, int error);
}
