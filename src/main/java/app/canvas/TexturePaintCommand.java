/*
 * Sets the canvas paint to a tiled texture made from an image.
 */
package app.canvas;

import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

final class TexturePaintCommand extends Renderer
{
	private BufferedImage image;
	private Paint paint;

	public TexturePaintCommand(BufferedImage value)
	{
		this.image = value;
	}

	@Override
	final synchronized void render(VectorCanvas canvas)
	{
		// The paint is built once, on the first render, and then reused. The tile is anchored at
		// the canvas origin at that moment and sized to the scaled image, rounded to the nearest
		// integer (for example, 11 × 1.5 + 0.5 gives 17). Later changes to the origin or scale are
		// not picked up, and the method is synchronized so the paint is built only once.
		if (this.paint == null)
		{
			this.paint = new TexturePaint(this.image,
				new Rectangle(canvas.state.originX, canvas.state.originY, (int)(this.image.getWidth() * canvas.scaleFactor + 0.5),
				(int)(this.image.getHeight() * canvas.scaleFactor + 0.5)));
		}

		canvas.getGraphics().setPaint(this.paint);
	}
}
