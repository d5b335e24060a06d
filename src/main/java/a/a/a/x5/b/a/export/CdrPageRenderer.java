package a.a.a.x5.b.a.export;

/// <summary>
/// CDR page renderer
/// </summary>
public class CdrPageRenderer extends app.rendering.BaseRenderer
{

    private a.a.a.x5.b.a.scene.Drawing canvas;

    /**
     * This is the default background. buildDrawing replaces it with the colour from the settings.
     */
    private app.draw.style.Color2 background = app.draw.style.Color2.paletteColor137;
    private final app.pdf.page.PageSource document;
    private final int mode;

	/// <summary>
    /// Initializes a new instance of the <see cref="CdrPageRenderer"/> class.
    /// </summary>
    /// <param name="document">CDR document.</param>
    /// <param name="mode">The render mode.</param>
	 public CdrPageRenderer(app.pdf.page.PageSource document, int mode)
	{
		// The mode controls background handling: 0 and 1 choose when the page is filled, and 1
		// also skips applyBackground.
		this.document = document;
		this.mode = mode;
	}

	/// <summary>
    /// Creates the drawing.
    /// </summary>
    /// <param name="options">The options.</param>
    /// <returns>Returns graphics drawing.</returns>
    /// <exception cref="ArgumentException">options is not CdrRasterizationOptions</exception>
    @Override
    public a.a.a.x5.b.a.scene.Drawing buildDrawing(app.chart.settings.DirectoryBase options)
	{
		app.chart.settings.DirectoryBase settings = a.a.a.x5.b.a.convert.ValueConverter.coerce(options, app.chart.settings.ViewSettings.class);
		if (settings == null)
		{
			throw new app.convert.ArgumentException(app.core.lib.runtime.compat.system.array.StringUtil.concat("options class =", a.a.a.x5.b.a.array.ArrayUtil.typeOf(options).getName(), " is not CdrRasterizationOptions"));
		}

        // Width takes getYResolution() plus getPosX() on both sides, height takes getXResolution()
        // plus getPosY() on both sides. Each is converted with dpiConvert at 96 and then rounded.
        int width = a.a.a.x5.b.a.convert.ValueConverter.doubleToInt(Math.rint(app.util.UnitConverter.dpiConvert((options.getYResolution() + options.getPosX() * 2.0F), 96d)));
        int height = a.a.a.x5.b.a.convert.ValueConverter.doubleToInt(Math.rint(app.util.UnitConverter.dpiConvert((options.getXResolution() + options.getPosY() * 2.0F), 96d)));
		canvas = new a.a.a.x5.b.a.scene.Drawing(width, height);

		background = new app.draw.style.Color2(settings.getTagValues().toArgb());

		a.a.a.x5.b.a.scene.ContainerElement proc = new a.a.a.x5.b.a.scene.ContainerElement();

		// calculate page size
        app.imaging.FloatRect rect = app.imaging.FloatRect.fromIntRect(new app.imaging.IntRect(0, 0, ((app.imaging.RasterImage)document).getWidth(), ((app.imaging.RasterImage)document).getHeight()));
        // The scale maps the document's pixel size onto the canvas. For example, an 800-wide
        // document on a 1000-wide canvas gives 1.25.
        float scaleX = canvas.getWidth() / rect.width();
        float scaleY = canvas.getHeight() / rect.height();

		// set cache
        app.draw.style.Transform cache = new app.draw.style.Transform(scaleX, 0, 0, scaleY, 0, 0);
		proc.setCache(cache);

		// translate objects
		cache = proc.getCache();
		// The page origin is moved first. The position offset is then divided by the scale so that
		// it lands in canvas pixels: posX 20 at scale 1.25 adds 16 units, which render as 20
		// pixels.
		cache.translate(-rect.left(), -rect.top(), 0);

		// translate drawing
		cache.translate(settings.getPosX() / scaleX, settings.getPosY() / scaleY, 0);

		// add page to the canvas
		canvas.addChild(proc);
		// Mode 0 fills when the background differs from the default, mode 1 fills when it is
		// non-empty, and any other mode never fills.
		if (mode == 0 && app.draw.style.Color2.isDifferent(background, app.draw.style.Color2.paletteColor137) || mode == 1 && !background.isEmpty())
		{
            // fill the page area with the background colour
            a.a.a.x5.b.a.scene.ContainerElement background2 = new a.a.a.x5.b.a.scene.ContainerElement();

			// text group painted with the background colour
            a.a.a.x5.b.a.scene.TextGroup textElement = new a.a.a.x5.b.a.scene.TextGroup();
			textElement.setPaint(new app.draw.style.ColorBrush(background));

            a.a.a.x5.b.a.scene.Polyline polyline = new a.a.a.x5.b.a.scene.Polyline();
            a.a.a.x5.b.a.paint2.AffineMatrix rectCache = new a.a.a.x5.b.a.paint2.AffineMatrix(cache.getScaleX(),
                    cache.getShearY(),
                    cache.getShearX(),
                    cache.getScaleY(),
                    cache.getTranslateX(),
                    cache.getTranslateY());
			// The inverted page transform lets the fill rectangle, given in canvas coordinates,
			// cover the whole canvas despite the page scale and offset.
			rectCache.invert();

            float[] transformArray = rectCache.toArray();

			// the background group uses the inverted page transform
            app.draw.style.Transform groupCache =
                new app.draw.style.Transform(transformArray[0] /*sx*/,
                    transformArray[1] /*shy*/,
                    transformArray[2] /*shx*/,
                    transformArray[3] /*sy*/,
                    transformArray[4] /*tx*/,
                    transformArray[5]/*ty*/);
			background2.setCache(groupCache);

            a.a.a.x5.b.a.paint.FloatPoint[] points =
                new a.a.a.x5.b.a.paint.FloatPoint[] {new a.a.a.x5.b.a.paint.FloatPoint(0, 0),
                                                                        new a.a.a.x5.b.a.paint.FloatPoint(0, canvas.getHeight()),
                                                                        new a.a.a.x5.b.a.paint.FloatPoint(canvas.getWidth(), canvas.getHeight()),
                                                                        new a.a.a.x5.b.a.paint.FloatPoint(canvas.getWidth(), 0)};
			polyline.addPoints(points);

			textElement.addChild(polyline);
			background2.addChild(textElement);

			proc.addChild(background2);
		}

        // writeData() runs after the context is built and before process().
        app.editor.tools.ToolContext layers = new app.editor.tools.ToolContext(document);
		((app.imaging.RasterImage)document).writeData();
		layers.process();

		// Page content is added after the background fill, so it is painted on top.
		proc.addChild(layers.getEditor().buildTree());

		if (mode != 1)
		{
			applyBackground(canvas, (app.imaging.RasterImage)document, app.draw.style.Color2.paletteColor137);
		}

		return canvas;
	}

}
