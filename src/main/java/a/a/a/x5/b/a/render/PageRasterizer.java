package a.a.a.x5.b.a.render;

import app.imaging.Color2;
import a.a.a.x5.b.a.paint.FloatSize;
import app.imaging.ImageCanvas;
import app.imaging.RasterImage;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.scene.Drawing;
import app.chart.settings.ScaleOptions;

public final class PageRasterizer {

	/**
	 * Renders the drawing to the specified raster image after applying relevant
	 * scaling and color options.
	 * 
	 * @param drawing
	 *             Drawing to render.
	 * @param image
	 *             Target raster image to render.
	 * @param options
	 *             Scale options controlling rendering scale, background color and text
	 *             alignment.
	 */
	public static void renderPage(Drawing drawing, RasterImage image, ScaleOptions options) {
		// These defaults apply when options is null.
		Color2 background = Color2.fromKnownIndex164();

		// scale factors
		float scaleX = 1.0F;
		float scaleY = 1.0F;

		// used to align text
		int textAlign = 4;
		int strokeJoin = 0;

		if (options != null) {
			// An explicit scale wins over a target size. A target of 300 on a 200-pixel-wide image
			// gives scaleX 1.5.
			if (options.getScaleX() > 0.0F) {
				scaleX = options.getScaleX();
			} else if (options.getYResolution() > 0.0F) {
				scaleX = options.getYResolution() / image.getWidth();
			}

			if (options.getScaleY() > 0.0F) {
				scaleY = options.getScaleY();
			} else if (options.getXResolution() > 0.0F) {
				scaleY = options.getXResolution() / image.getHeight();
			}

			options.getTagValues().copyTo(background);

			textAlign = options.getCompression();
			strokeJoin = options.getPredictor();

		}

		PageDrawer pageDrawer = new PageDrawer();

		// resize the target image to the scaled size
		if (scaleX != 1.0F || scaleY != 1.0F) {
			image.resize(ValueConverter.doubleToInt(MathOps.rint(image.getWidth() * scaleX)),
				ValueConverter.doubleToInt(MathOps.rint(image.getHeight() * scaleY)));
		}

		ImageCanvas g = new ImageCanvas(image);
		g.setTextAlign(textAlign);
		g.setStrokeJoin(strokeJoin);
		g.setFilterMode(7);
		g.setGammaMode(4);

		// renderScaled checks isActive to defer disposals, so recording must begin first; it is
		// ended in finally.
		g.beginRecording();

		try {
			g.fillGradient(background);
			// The drawing's size is the viewport; its scaled width and height are the target.
			pageDrawer.renderScaled(drawing,
				new FloatSize(drawing.getSize().getWidth(), drawing.getSize().getHeight()), g, 0.0F, 0.0F,
				drawing.getWidth() * scaleX, drawing.getHeight() * scaleY);
		} finally {
			g.endRecording();
		}

	}

}
