/*
 * Builds a Drawing for one page of a ShapeProvider image. Page width and height come from the
 * options' resolutions plus twice the position offsets, passed through UnitConverter.dpiConvert
 * with 96.0. A container scales the image to the page and shifts it by the offsets, then the
 * laid-out page tree is added under that container. render rewrites pageSize and colorModel on
 * each call. rasterMode selects between two background rules.
 */
package a.a.a.x5.b.a.export2;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.scene.ContainerElement;
import a.a.a.x5.b.a.scene.Drawing;
import a.a.a.x5.b.a.scene.Polyline;
import a.a.a.x5.b.a.scene.TextGroup;
import app.rendering.BaseRenderer;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint2.AffineMatrix;
import odf.draw.ShapeProvider;
import layout.page.RenderContext;
import app.util.UnitConverter;
import app.draw.style.Color2;
import app.draw.style.ColorBrush;
import app.draw.style.Transform;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import app.chart.settings.DirectoryBase;
import app.chart.settings.Options;
import app.imaging.FloatRect;
import app.imaging.IntRect;
import app.imaging.RasterImage;

public class PageRasterizer extends BaseRenderer {

	/**
	 * The exporters pass 0 or 1. Mode 0 compares the color against the default palette color and
	 * calls applyBackground; mode 1 tests for an empty color and skips applyBackground.
	 */
	final private int rasterMode;
	private Drawing pageSize;
	/**
	 * Holds the default palette color until render replaces it with the options' tag color.
	 */
	private Color2 colorModel = Color2.paletteColor137;
	final private ShapeProvider image;

	public PageRasterizer(ShapeProvider visitor, int rasterMode) {
		this.image = visitor;
		this.rasterMode = rasterMode;
	}

	@Override
	public Drawing render(DirectoryBase options) {
		DirectoryBase opt = ValueConverter.coerce(options, Options.class);
		if (opt == null)
			throw new ArgumentException(StringUtils2.concat("options class = ", ArrayUtil.describe(options).getName(), " is not OdRasterizationOptions"));
						
		Options opts = (Options) opt;
		
		// Width uses the Y resolution and height the X resolution, each padded by twice the
		// matching offset. For example, YResolution 100 with PosX 5 gives 110 before conversion.
		float width = (float) UnitConverter.dpiConvert(opts.getYResolution() + 2 * opts.getPosX(), 96.0);
		float height = (float) UnitConverter.dpiConvert(opts.getXResolution() + 2 * opts.getPosY(), 96.0);
		pageSize = new Drawing(width, height);
		
		colorModel = new Color2(opts.getTagValues().toArgb());

		ContainerElement container = new ContainerElement();

		FloatRect imageRect = FloatRect.fromIntRect(new IntRect(0, 0, ((RasterImage) image).getWidth(), ((RasterImage) image).getHeight()));
		
		// The scales map image pixels onto the page; for example, a 220-wide page over a 110-pixel
		// image gives scaleX 2. A zero image dimension makes the float division give infinity.
		float scaleX = pageSize.getWidth() / imageRect.width();
		float scaleY = pageSize.getHeight() / imageRect.height();

		container.setTransform(new Transform(scaleX, 0, 0, scaleY, 0, 0));

		Transform mtx = container.getTransform();
		mtx.translate(-imageRect.left(), -imageRect.top(), 0);
		// The offsets are divided by the scales. For example, PosX 5 with scaleX 2 gives a
		// translation of 2.5.
		mtx.translate(opts.getPosX() / scaleX, opts.getPosY() / scaleY, 0);

		pageSize.addChild(container);

		// Fill the page with the background color before the image is drawn
		if (((rasterMode == 0) && Color2.isDifferent(colorModel, Color2.paletteColor137)) || (rasterMode == 1 && !colorModel.isEmpty()))
		{
			ContainerElement element = new ContainerElement();
			TextGroup textElement = new TextGroup();
			textElement.setPaint(new ColorBrush(colorModel));

			Polyline polylineElement = new Polyline();

			// The element gets the inverse of the container transform. This cancels the scale and
			// offsets, so the rectangle spanning 0..width and 0..height covers the page in page
			// coordinates.
			AffineMatrix asbMtx = new AffineMatrix(mtx.getA(), mtx.getB(), mtx.getC(), mtx.getD(), mtx.getE(), mtx.getF());
			asbMtx.invert();

			float[] m2 = asbMtx.toArray();

			element.setTransform(new Transform(m2[0], m2[1], m2[2], m2[3], m2[4], m2[5]));

			polylineElement.addPoints(new FloatPoint[]{
					new FloatPoint(0, 0),
					new FloatPoint(0, pageSize.getHeight()),
					new FloatPoint(pageSize.getWidth(), pageSize.getHeight()),
					new FloatPoint(pageSize.getWidth(), 0)
			});
			textElement.addChild(polylineElement);
			element.addChild(textElement);
			container.addChild(element);
		}

		RenderContext rc =  new RenderContext();
		((RasterImage) image).writeData();
		rc.layoutAll(image);	
		container.addChild(rc.getPage().buildTree());

		if (rasterMode != 1)
			BaseRenderer.applyBackground(pageSize, (RasterImage)image, Color2.paletteColor137);
		
		return pageSize;
	}
}
