package app.draw.style;

import a.a.a.x5.b.a.paint.FloatRect;

/**
 * Stops gradient brush
 */

public class StopsBrush extends StrokeBrush {

	/**
	 * Data array
	 */
	private byte[] data;

	/**
	 * Max value
	 */
	private float maxValue;

	/**
	 * Stops array
	 */
	private Color2[] stops;

	/**
	 * Style
	 */
	private FloatRect style;

	/**
	 * Create instance
	 *
	 * @param data The Data
	 */
	public StopsBrush(byte[] data) {
		this(data, 0);
	}

	/**
	 * Create instance
	 *
	 * @param data  The Data
	 * @param index Index
	 */

	public StopsBrush(byte[] data, int index) {
		// Kind 2.
		super(2);
		// Starts at the lowest finite float, so any finite value passed to setMaxValue is greater.
		this.maxValue = -3.4028235E+38F;
		// A copy is taken because applyStyle writes into style, and that must not be the shared
		// EMPTY instance.
		this.style = FloatRect.EMPTY.copy();
		this.data = data;
		// Effect and index are set eagerly; the one-argument constructor uses index 0.
		this.setEffect(new Transform());
		this.setIndex(index);
	}

	/**
	 * Set max value
	 *
	 * @param value Max value
	 */

	public void setMaxValue(float value) {
		this.maxValue = value;
	}

	/**
	 * Apply style
	 *
	 * @param value Style
	 */
	public void applyStyle(FloatRect value) {
		value.copyTo(this.style);
	}

	/**
	 * Set stops array
	 *
	 * @param value Stops array
	 */
	public void setStops(Color2[] value) {
		this.stops = value;
	}

	/**
	 * Get data
	 *
	 * @return data buffer
	 */

	public Object getImage() {
		// The brush holds its image as the image's bytes.
		return this.data;
	}

	/**
	 * Get data
	 */
	public byte[] getData() {
		return this.data;
	}

	/**
	 * Get max value
	 *
	 * @return Max value
	 */

	public float getMaxValue() {
		return this.maxValue;
	}

	/**
	 * Get stops
	 *
	 * @return Stops array
	 */

	public Color2[] getStops() {
		return this.stops;
	}

	/**
	 * Get style
	 *
	 * @return Style
	 */

	public FloatRect getStyle() {
		return this.style;
	}
}
