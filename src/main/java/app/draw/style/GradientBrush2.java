package app.draw.style;

import app.convert.NullArgumentException;

/**
 * Gradient Brush 2 
 */

public class GradientBrush2 extends Brush {

	/**
	 * Width
	 */
	private int width;

	/**
	 * Start color
	 */
	private Color2 startColor;

	/**
	 * End color
	 */
	private Color2 endColor;

	/**
	 * New instance
	 *
	 * @param width      Width
	 * @param endColor   End color
	 * @param startColor Start color
	 */

	public GradientBrush2(int width, Color2 endColor, Color2 startColor) {
		// Kind 1. The end color comes before the start color in the argument list. It is also
		// checked first, so a null end color throws before the start color is looked at. The width
		// is stored unchecked.
		super(1);
		this.width = width;
		this.setEndColor(endColor);
		this.setStartColor(startColor);
	}

	/**
	 * Set end color
	 *
	 * @param value Color
	 */

	public void setEndColor(Color2 value) {
		if (value == null) {
			throw new NullArgumentException("value");
		} else {
			this.endColor = value;
		}
	}

	/**
	 * Set start color
	 *
	 * @param value Color
	 */

	public void setStartColor(Color2 value) {
		if (value == null) {
			throw new NullArgumentException("value");
		} else {
			this.startColor = value;
		}
	}

	/**
	 * Get width
	 *
	 * @return Width
	 */
	public int getWidth() {
		return this.width;
	}

	/**
	 * Get end color
	 *
	 * @return End color
	 */

	public Color2 getEndColor() {
		return this.endColor;
	}

	/**
	 * Get start color
	 *
	 * @return Start color
	 */

	public Color2 getStartColor() {
		return this.startColor;
	}
}
