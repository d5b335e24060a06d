package app.draw.style;

import app.convert.NullArgumentException;

/**
 * Color Brush
 */

public class ColorBrush extends Brush {

	/**
	 * Color
	 */
	private Color2 color;

	/**
	 * Kind 0. The color goes through setColor, so a null color is rejected here too.
	 */
	public ColorBrush(Color2 color) {
		super(0);
		this.setColor(color);
	}

	/**
	 * Set color
	 *
	 * @param value Color
	 */
	public void setColor(Color2 value) {
		if (value == null) {
			throw new NullArgumentException("value");
		}

		this.color = value;
	}

	/**
	 * Get color
	 *
	 * @return Color
	 */
	public Color2 getColor() {
		return this.color;
	}
}
