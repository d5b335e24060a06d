package app.draw.style;

/**
 * Segmented brush
 */

public abstract class SegmentedBrush extends StrokeBrush {

	/**
	 * Segment lenght
	 */
	private float[] lengths;

	/**
	 * Segments
	 */
	private GradientStop[] segments;

	/**
	 * Segment offsets
	 */
	private float[] offsets;

	/**
	 * Create instance
	 *
	 * @param type Type code
	 */

	protected SegmentedBrush(int type) {
		super(type);
	}

	/**
	 * Set segment length
	 *
	 * @param value Lengths
	 */

	public void setLengths(float[] value) {
		// lengths, segments and offsets are set independently, kept by reference and null until
		// set. Nothing checks that their lengths match.
		this.lengths = value;
	}

	/**
	 * Set segments
	 *
	 * @param value Segments
	 */

	public void setSegments(GradientStop[] value) {
		this.segments = value;
	}

	/**
	 * Set segment offsets
	 *
	 * @param value Offsets
	 */

	public void setOffsets(float[] value) {
		this.offsets = value;
	}

	/**
	 * Get segments
	 *
	 * @return Segments
	 */

	public GradientStop[] getSegments() {
		return this.segments;
	}

	/**
	 * Get lengths
	 *
	 * @return Lenght
	 */

	public float[] getLengths() {
		return this.lengths;
	}

	/**
	 * Get offsets
	 *
	 * @return Offsets
	 */

	public float[] getOffsets() {
		return this.offsets;
	}
}
