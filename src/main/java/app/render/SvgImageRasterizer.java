/*
 * Places an SVG image's page model inside a new drawing sized from the options. createDrawing
 * builds a container scaled from the page's pixel size to the options' extent and shifted by the
 * margins. It may add a background rectangle drawn through the inverse transform, then adds the
 * page's first child to the container before the inherited applyBackground runs. The mode set at
 * construction decides when the background rectangle is drawn.
 */
package app.render;

import app.imaging.FloatRect;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.paint2.AffineMatrix;
import a.a.a.x5.b.a.paint.FloatPoint;
import app.rendering.BaseRenderer;
import a.a.a.x5.b.a.scene.ContainerElement;
import a.a.a.x5.b.a.scene.Drawing;
import a.a.a.x5.b.a.scene.Polyline;
import a.a.a.x5.b.a.scene.TextGroup;
import app.draw.style.Color2;
import app.draw.style.ColorBrush;
import app.draw.style.Transform;
import app.util.UnitConverter;
import app.chart.settings.ScaleOptions;
import svg.image.SvgImage;

public class SvgImageRasterizer extends BaseRenderer {
	private SvgImage svgImage;
	private Drawing drawing;
	private Color2 backgroundColor;
	private int mode;

	public SvgImageRasterizer(SvgImage image, int mode) {
		this.backgroundColor = Color2.paletteColor137;
		this.svgImage = image;
		this.mode = mode;
	}

	public Drawing createDrawing(ScaleOptions options) {
		// The horizontal size is getYResolution plus twice getPosX, converted with dpiToPoints and
		// rounded up to a whole number, so 300.2 becomes 301. The height uses getXResolution and
		// getPosY the same way.
		this.drawing = new Drawing(
				ValueConverter.doubleToInt(MathOps.ceil(UnitConverter.dpiToPoints(options.getYResolution() + options.getPosX() * 2.0f))),
				ValueConverter.doubleToInt(MathOps.ceil(UnitConverter.dpiToPoints(options.getXResolution() + options.getPosY() * 2.0f))));
		// The page model is fetched on every call, and its pixel size, not the drawing's, sets the
		// bounds the container scales from.
		Drawing page = this.getPage();
		this.backgroundColor = new Color2(options.getTagValues().toArgb());
		ContainerElement container = new ContainerElement();
		FloatRect bounds = new FloatRect(0.0f, 0.0f, page.getPixelWidth(), page.getPixelHeight());
		// sx is getYResolution divided by the page's pixel width, so a 100-pixel page with 250
		// gives 2.5.
		float sx = options.getYResolution() / bounds.width();
		float sy = options.getXResolution() / bounds.height();
		container.setTransform(new Transform(sx, 0.0f, 0.0f, sy, 0.0f, 0.0f));
		container.getTransform().translate(-bounds.left(), -bounds.top(), 0);
		container.getTransform().translate(options.getPosX() / sx, options.getPosY() / sy, 0);
		this.drawing.addChild(container);
		if (this.mode == 0 && Color2.isDifferent(this.backgroundColor,
				Color2.paletteColor137) || this.mode == 1 && !this.backgroundColor.isEmpty()) {
			ContainerElement cover = new ContainerElement();
			TextGroup paint_container = new TextGroup();
			paint_container.setPaint(new ColorBrush(this.backgroundColor));
			Polyline polyline = new Polyline();
			// The cover gets the inverse of the container transform, so the rectangle, given in
			// drawing coordinates, covers the whole drawing from inside the container.
			AffineMatrix transform = new AffineMatrix(container.getTransform().getM11(), container.getTransform().getM12(),
					container.getTransform().getM21(), container.getTransform().getM22(),
					container.getTransform().getDx(), container.getTransform().getDy());
			transform.invert();
			float[] elements = transform.toArray();
			cover.setTransform(new Transform(elements[0], elements[1], elements[2], elements[3], elements[4], elements[5]));
			polyline.addPoints(new FloatPoint[] { new FloatPoint(0.0f, 0.0f),
					new FloatPoint(0.0f, this.drawing.getHeight()),
					new FloatPoint(this.drawing.getWidth(), this.drawing.getHeight()),
					new FloatPoint(this.drawing.getWidth(), 0.0f) });
			paint_container.addChild(polyline);
			cover.addChild(paint_container);
			container.addChild(cover);
		}

		// Only the page's first child is added, after any cover, so it follows the cover among the
		// container's children.
		container.addChild(page.getChild(0));
		// applyBackground runs here for every mode, including mode 1.
		applyBackground(this.drawing, this.svgImage,
				Color2.paletteColor137);
		return this.drawing;
	}

	public Drawing getPage() {
		return this.svgImage.getPageModel();
	}
}
