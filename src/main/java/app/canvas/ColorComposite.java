package app.canvas;

import java.awt.Color;
import java.awt.Composite;

final class ColorComposite implements Composite {
	private int argb;

	/**
	 * Constructs a composite for the given color.
	 * 
	 * @param color the color
	 */
	ColorComposite(Color color) {
		this.argb = color.getRGB();
	}

}
