/*
 * Wraps a raster image in a vector drawing model. buildDrawing sizes a page from the options, may
 * add a full-page background rectangle, then adds a container holding the image, encoded with
 * PngOptions, inside a CacheHandle. The container transform scales the image's pixel size to the
 * options' extent, offsets it by the margins, and scales again by the drawing's size-to-pixel
 * ratio. The mode set at construction decides when the background rectangle is drawn.
 */
package app.render;

import app.imaging.FloatRect;
import app.imaging.RasterImageBase;
import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentException;
import app.convert.NullArgumentException;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.FloatSize;
import a.a.a.x5.b.a.paint.IntRect;
import app.rendering.BaseRenderer;
import a.a.a.x5.b.a.scene.CacheHandle;
import a.a.a.x5.b.a.scene.ContainerElement;
import a.a.a.x5.b.a.scene.Drawing;
import a.a.a.x5.b.a.scene.Group;
import a.a.a.x5.b.a.scene.Polyline;
import a.a.a.x5.b.a.scene.TextGroup;
import app.draw.style.Color2;
import app.draw.style.ColorBrush;
import app.draw.style.Transform;
import app.util.UnitConverter;
import app.io.files.ByteArraySource;
import app.chart.settings.DirectoryBase;
import app.chart.settings.PngOptions;
import app.chart.settings.ScaleOptions;

public class RasterImageRasterizer extends BaseRenderer {
	private final RasterImageBase source;
	private final int mode;
	private Color2 backgroundColor;
	private Drawing drawing;

	public RasterImageRasterizer(RasterImageBase image, int mode) {
		this.backgroundColor = Color2.paletteColor137;
		// A null image fails at construction, so buildDrawing can rely on source being set.
		if (image == null) {
			throw new NullArgumentException("sourceImage");
		}

		this.source = image;
		this.mode = mode;
	}

	/**
	 * Encodes the whole source into an in-memory buffer and adds the bytes as a CacheHandle placed
	 * at the position and size of bounds.
	 */
	private static void addEncodedImage(Group container, IntRect bounds, RasterImageBase source) {
		byte[] bytes;
		ByteArraySource wrapper = new ByteArraySource();
		try {
			PngOptions options = new PngOptions();
			// The flag is set on the caller's source object and is not restored afterwards.
			source.setCacheable(false);
			source.writeImage(wrapper, options, source.getBounds());
			bytes = wrapper.toArray();
		} finally {
			// The buffer is disposed even when encoding fails; the bytes are taken out with
			// toArray before that happens.
			wrapper.dispose();
		}

		container.addChild(new CacheHandle(new FloatPoint(bounds.getX(), bounds.getY()),
				new FloatSize(bounds.getWidth(), bounds.getHeight()), bytes));
	}

	@Override
	public Drawing buildDrawing(DirectoryBase opts) {
		// A null result from coerce becomes an ArgumentException naming the runtime class. The
		// lines after this read from opts directly.
		ScaleOptions options = ValueConverter.coerce(opts, ScaleOptions.class);
		if (options == null)
			throw new ArgumentException(StringUtils2.formatMessage(
					"Options class = {0} is not SvgRasterizationOptions", ArrayUtil.getType(opts).getName()));

		// The page is sized as in the other rasterizers: the horizontal size is getYResolution
		// plus twice getPosX, and the vertical size is getXResolution plus twice getPosY, each
		// converted at 96 dpi.
		float width = (float) UnitConverter.dpiConvert(opts.getYResolution() + opts.getPosX() * 2.0f, 96.0);
		float height = (float) UnitConverter.dpiConvert(opts.getXResolution() + opts.getPosY() * 2.0f, 96.0);
		this.drawing = new Drawing(width, height);
		float im_width = this.source.getWidth();
		float im_height = this.source.getHeight();
		this.backgroundColor = new Color2(opts.getTagValues().toArgb());
		ContainerElement container = new ContainerElement();
		FloatRect bounds = new FloatRect(0.0f, 0.0f, im_width, im_height);
		// sx maps image pixels onto the options' extent; for example, a 200-pixel-wide image with
		// getYResolution 400 gives sx 2.
		float sx = opts.getYResolution() / bounds.width();
		float sy = opts.getXResolution() / bounds.height();
		container.setTransform(new Transform(sx, 0.0f, 0.0f, sy, 0.0f, 0.0f));
		container.getTransform().translate(-bounds.left(), -bounds.top(), 0);
		// The margins are divided by the scale, so PosX 10 with sx 2 adds a translation of 5.
		container.getTransform().translate(opts.getPosX() / sx, opts.getPosY() / sy, 0);
		// The ratio of the drawing's size to its pixel size is applied as a final scale.
		float pic_width = this.drawing.getWidth() / this.drawing.getPixelWidth();
		float pic_height = this.drawing.getHeight() / this.drawing.getPixelHeight();
		container.getTransform().scale(pic_width, pic_height);
		// Mode 0 draws the cover when the colour differs from paletteColor137, and mode 1 draws it
		// when the colour is not empty.
		if (this.mode == 0 && Color2.isDifferent(this.backgroundColor, Color2.paletteColor137)
				|| this.mode == 1 && !this.backgroundColor.isEmpty()) {
			ContainerElement cover = new ContainerElement();
			TextGroup paint_container = new TextGroup();
			paint_container.setPaint(new ColorBrush(this.backgroundColor));
			Polyline polyline = new Polyline();
			// The cover gets an identity transform and sits directly on the drawing, so its
			// rectangle spans the drawing's pixel size. It is added before the image container.
			cover.setTransform(new Transform());
			polyline.addPoints(new FloatPoint[] { new FloatPoint(0.0f, 0.0f),
					new FloatPoint(0.0f, this.drawing.getPixelHeight()),
					new FloatPoint(this.drawing.getPixelWidth(), this.drawing.getPixelHeight()),
					new FloatPoint(this.drawing.getPixelWidth(), 0.0f) });

			paint_container.addChild(polyline);
			cover.addChild(paint_container);
			this.drawing.addChild(cover);
		}

		this.drawing.addChild(container);
		// The CacheHandle uses the image's own pixel size at the origin; its placement comes from
		// the container transform.
		IntRect bounds2 = new IntRect(0, 0, this.source.getWidth(), this.source.getHeight());
		container.getTransform();

		addEncodedImage(container, bounds2, this.source);
		return this.drawing;
	}
}
