package shading;

import app.fax.tasks.TypeMarker;
import app.docs.engine.common.imaging.Color;
import app.imaging.ScalableElement;

/**
 * Supplies solid painting with single color including alpha channel.
 */
@TypeMarker
public final class ColorPaint extends ScalableElement {
	private Color color = new Color();

	public final Color getColor() {
		return color;
	}

	public ColorPaint() {
	}

	/**
	 * Copies the color, so later changes to the argument do not affect this paint.
	 */
	public ColorPaint(Color color) {
		color.copyTo(this.color);
	}
}
