/*
 * Wraps a colour, using fully transparent black when given null; apply passes it through the
 * renderer's convertColor and sets the result as the paint of the renderer's Graphics2D.
 */
package app.render.paint;

import app.render2.AbstractRenderer;

import java.awt.Color;

public final class PaintRecord extends PaintSource {
	private static Color defaultColor = new Color(0, 0, 0, 0);
	private Color color;

	public PaintRecord(Color newColor) {
		color = newColor == null ? defaultColor : newColor;
	}

	@Override
	public final void apply(AbstractRenderer renderer) {
		renderer.getGraphics2D().setPaint(renderer.convertColor(color));
	}

	public final Color getColor() {
		return color;
	}
}
