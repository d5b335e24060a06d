/*
 * Builds a vector Drawing of a PageSource page for rasterization. buildDrawing takes canvas bounds
 * and an image size in inches from the positioning mode, and widens both by the position offset.
 * It maps canvas units to drawing units with a translate-and-scale Transform. The frame's renderer
 * then fills a ContentRenderer, whose tree becomes the drawing's child. The color transform cache
 * created along the way is kept in a field and released by disposeUnmanaged, so disposal belongs
 * after buildDrawing.
 */
package a.a.a.x5.b.a.export;

import app.convert.ArgumentException;
import app.convert.UnsupportedFormatException;
import a.a.a.x5.b.a.array.ArrayUtil;
import app.convert.Disposable2;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.rendering.BaseRenderer;
import a.a.a.x5.b.a.scene.Drawing;
import app.engine.drawing.ColorTransformCache;
import app.engine.drawing.ColorTransformFactory;
import app.chart.settings.DirectoryBase;
import app.chart.settings.IntegerType;
import app.chart.settings.ModeSettings;
import app.draw.style.Color2;
import app.draw.style.ColorBrush;
import app.draw.style.Transform;
import app.fax.tasks.BitFlags;
import app.image.paged.PageSource;
import app.imaging.FloatRect;
import app.imaging.Point2D2;
import app.imaging.RasterImage;
import app.render.model.ContentRenderer;
import app.render.model.RendererFactory;
import app.util.UnitConverter;

public class CmxRasterizer extends BaseRenderer {
	private final PageSource source;
	/**
	 * Disposable handle of the color cache from the most recent buildDrawing; it is null until a
	 * drawing has been built.
	 */
	private Disposable2 context;

	public CmxRasterizer(PageSource source) {
		this.source = source;
	}

	@Override
	public Drawing buildDrawing(DirectoryBase optionsBase) {
		ModeSettings options = ValueConverter.coerce(optionsBase, ModeSettings.class);
		if (options == null) {
			throw new ArgumentException(StringUtils2.concatStrings("options class =", ArrayUtil.describe(optionsBase).getName(), " is not CmxRasterizationOptions"));
		}

		float imageHeight;
		float imageWidth;
		FloatRect canvasBounds2;

		// Only mode 2 reads this rectangle, and it replaces it with a normalized copy.
		FloatRect canvasBounds = new FloatRect();
		switch (options.getMode()) {
			case 2:
				this.source.getFrame().getSettings().copyTo(canvasBounds);

				// The frame bounds may have a negative width or height, so the left and top edges
				// are the smaller coordinates and the sizes are absolute values; a rectangle with
				// x 10 and right 2 becomes left 2, width 8.
				float l = MathOps.minFloat(canvasBounds.x(), canvasBounds.right());
				float t = MathOps.minFloat(canvasBounds.y(), canvasBounds.bottom());
				float w = MathOps.absFloat(canvasBounds.width());
				float h = MathOps.absFloat(canvasBounds.height());

				canvasBounds = new FloatRect(l, t, w, h);

				imageWidth = canvasBounds.width();
				imageHeight = canvasBounds.height();

				// inset the content bounds by 1/96
				float ll = canvasBounds.left() + 0.010416667F;
				float ft = canvasBounds.top();
				float wd = canvasBounds.width() - 0.010416667F;
				float hg = canvasBounds.height() - 0.010416667F;

				canvasBounds2 = new FloatRect(ll, ft, wd, hg);
				break;
			case 1:
				// Mode 1 uses the page rectangle centered at the origin as the canvas, but takes
				// the output size from the settings' page width and height in pixels.
				imageWidth = this.source.getWidthInches();
				imageHeight = this.source.getHeightInches();

				canvasBounds2 = new FloatRect();
				canvasBounds2.setX(-imageWidth / 2);
				canvasBounds2.setY(-imageHeight / 2);
				canvasBounds2.setWidth(imageWidth);
				canvasBounds2.setHeight(imageHeight);

				// Pixels are turned into inches at 96 per inch; for example, a page width of 768
				// gives 8 inches.
				imageWidth = optionsBase.getPageWidth() / 96f;
				imageHeight = optionsBase.getPageHeight() / 96f;
				break;
			case 0:
				// page size
				imageWidth = this.source.getWidthInches();
				imageHeight = this.source.getHeightInches();

				// page rectangle centered at the origin
				canvasBounds2 = new FloatRect();
				canvasBounds2.setX(-imageWidth / 2);
				canvasBounds2.setY(-imageHeight / 2);
				canvasBounds2.setWidth(imageWidth);
				canvasBounds2.setHeight(imageHeight);
				break;
			default:
				// Any mode other than 0, 1 or 2 is rejected, with the mode formatted as
				// IntegerType flags in the message.
				throw new UnsupportedFormatException(StringUtils2.formatMessage("Specified positioning type is not supported: {0}", BitFlags.formatFlags(IntegerType.class, options.getMode())));
		}

		// image offset in canvas units
		float xoffset = (optionsBase.getPosX() / 96f) * canvasBounds2.width() / imageWidth;
		// Each position is turned from pixels into inches and then scaled by the canvas-to-image
		// ratio; with posX 96, a canvas 8 units wide and an image 4 inches wide, xoffset is 1 × 8
		// / 4 = 2.
		float yoffset = (optionsBase.getPosY() / 96f) * canvasBounds2.height() / imageHeight;
		// set canvasBounds with margins for page
		float x_delta = 2 * xoffset;
		// The offset is added on both sides, so the bounds grow by twice the offset; in the
		// example above the width grows by 4.
		float y_delta = 2 * yoffset;

		// realBounds is the canvas area the drawing shows: the content bounds moved up and left by
		// the offset and enlarged by both margins.
		FloatRect realBounds = new FloatRect();
		realBounds.setX(canvasBounds2.left() - xoffset);
		realBounds.setY(canvasBounds2.top() - yoffset);
		realBounds.setWidth(canvasBounds2.width() + x_delta);
		realBounds.setHeight(canvasBounds2.height() + y_delta);

		// convert size of page from inch to device independent unit for drawing output
		float w = (float)UnitConverter.dpiConvert(imageWidth + x_delta, 1.0);
		// The drawing's size is the image size plus the margins, converted through
		// UnitConverter.dpiConvert with a factor of 1.0.
		float h = (float)UnitConverter.dpiConvert(imageHeight + y_delta, 1.0);
		Drawing drawing = new Drawing(w, h);

		// page canvasBounds must be converted to canvasBounds page in DIU (device independent units)
		float wratio = drawing.getWidth() / realBounds.width();
		float hratio = drawing.getHeight() / realBounds.height();
		Transform scaleMatrix = new Transform();
		// put in left top corner (0,0)
		scaleMatrix.translate(-realBounds.left(), -realBounds.top() - realBounds.height(), 1);
		// convert scale values to DIU units
		scaleMatrix.scale(wratio, -hratio, 1);

		// create color transform cache for drawing
		ColorTransformCache cache = ColorTransformFactory.create(((RasterImage)source).getPolicy());

		// get origin point of page
		Point2D2 point = options.getColorSpace();

		// The visitor starts with scaleMatrix, so the content the frame renderer emits is mapped
		// into drawing units; the cast of source to RasterImage above requires the page source to
		// also be a RasterImage.
		ContentRenderer visitor = new ContentRenderer(point, cache);
		visitor.addElement(scaleMatrix);

		// render with a single color brush unless default render options are set
		if (!options.getTagValues().isEmpty()) {
			// When tag values are set, the content rectangle is first filled with that single
			// color, before the frame's renderer adds its content.
			Color2 color = new Color2(options.getTagValues().toArgb());
			visitor.setBrush(new ColorBrush(color));

			visitor.fillShape(canvasBounds2);
		}

		// The frame's renderer walks the page content into the visitor; applyStyles then runs on
		// the collected content before buildTree produces the drawing's child node.
		RendererFactory.createRenderer(this.source.getFrame()).render(visitor);

		visitor.applyStyles();

		drawing.addChild(visitor.buildTree());
		// The cache handle is kept so disposeUnmanaged can release it; a second buildDrawing
		// replaces the stored handle.
		this.context = cache.getDisposable();

		return drawing;
	}

	@Override
	protected final void disposeUnmanaged() {
		// Null when buildDrawing never ran, in which case there is nothing to release.
		if (this.context != null) {
			this.context.dispose();
		}

		super.disposeUnmanaged();
	}

}
