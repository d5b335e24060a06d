package shading;

import app.fax.tasks.TypeMarker;
import app.imaging.Color2;
import app.imaging.ScalableElement;

/**
 * Supplies solid painting with single color including alpha channel.
 */
@TypeMarker
public final class ColorPaint extends ScalableElement {
	private Color2 color = new Color2();

	public final Color2 getColor() {
		return color;
	}

	public ColorPaint() {
	}

	/**
	 * Copies the color, so later changes to the argument do not affect this paint.
	 */
	public ColorPaint(Color2 color) {
		color.copyTo(this.color);
	}
}
