package a.a.a.x5.b.a.export;

/// <summary>
/// Exports raster images as documents with metadata.
/// </summary>
public class RasterExporter extends AbstractExporter
{
	/// <summary>
    /// Exports image to stream using specified image options.
    /// </summary>
    /// <param name="rasterImage">The image to export.</param>
    /// <param name="stream">The output stream.</param>
    /// <param name="options">The options.</param>
    /// <exception cref="ArgumentException">Image is not raster image.</exception>
    /// <exception cref="UnsupportedFormatException">The options are of an unsupported type.</exception>
	public static void exportImage(app.imaging.RasterImage rasterImage, app.io.files.Stream stream, app.imaging.ImageOptions options)
	{
		// Only RasterImageBase images can be exported.
		app.imaging.RasterImageBase raster = a.a.a.x5.b.a.convert.ValueConverter.coerce(rasterImage, app.imaging.RasterImageBase.class);
		if (raster == null)
		{
			throw new app.convert.ArgumentException("Image is not raster image.");
		}

        // Only DocumentOptions are accepted. Any other type is rejected with
        // UnsupportedFormatException.
        app.chart.settings.DocumentOptions rasterOptions = a.a.a.x5.b.a.convert.ValueConverter.coerce(options, app.chart.settings.DocumentOptions.class);
		if (rasterOptions == null)
		{
			throw new app.convert.UnsupportedFormatException(app.core.lib.runtime.compat.system.array.StringUtil.concat("Supported only ", a.a.a.x5.b.a.convert.ValueConverter.typeOf(app.chart.settings.DocumentOptions.class).getName(), " type at the moment."));
		}

        pdf.writer.PdfWriterOptions pdfOptions = app.render.RenderOptionsFactory.create(rasterOptions);
        pdf.writer.ContentProcessor visitor = new pdf.writer.ContentProcessor(stream, pdfOptions);

        // create raster canvas wrapped by the drawing
        a.a.a.x5.b.a.scene.Drawing canvas = buildRasterCanvas(raster, rasterOptions);
		// The document info is read only after the canvas has been visited, and it must be filled
		// in before finish().
		visitor.acceptVisitor(canvas);
        app.util.DocumentInfo documentInfo = visitor.getContext().getDocumentInfo();

        // Apply document metadata properties
        app.imaging.kit.core.metadata.DocumentMetadata metadata = rasterOptions.getMetadata();
		// Creator and title are fixed values. Keywords, producer, author and subject come from the
		// options' metadata.
		documentInfo.setCreator("Acme Software Inc.");
        documentInfo.applyOpenAction(a.a.a.x5.b.a.array.DateTime.localNow());
		documentInfo.setTitle(app.core.lib.runtime.compat.system.array.StringUtil.concat("Acme Toolkit", " ", app.geometry.util.VersionInfo.VERSION));
		documentInfo.setKeywords(metadata.getKeywords());
		documentInfo.setProducer(metadata.getProducer());
		documentInfo.setAuthor(metadata.getAuthor());
		documentInfo.setSubject(metadata.getSubject());

		// finish() must come last, after all document info is set.
		visitor.finish();
	}

	/// <summary>
    /// Builds the raster canvas.
    /// </summary>
    /// <param name="raster">The raster image.</param>
    /// <param name="options">The options.</param>
    /// <returns>Returns the drawing.</returns>
	private static a.a.a.x5.b.a.scene.Drawing buildRasterCanvas(app.imaging.RasterImageBase raster, app.chart.settings.DocumentOptions options)
	{
		// initialize with image size
		app.imaging.FloatSize imageSize = app.imaging.IntSize.toFloatSize(raster.getSize());
		// Non-empty filter sizes replace the image size. The pixels are still rasterized at raster
		// size and then drawn at this size: a 100x50 raster with 200x100 filters is scaled up
		// twice.
		if (options != null && app.imaging.FloatSize.differs(options.getFilters(), app.imaging.FloatSize.createEmpty()))
		{
			// initialized size with filters value if available
			options.getFilters().copyTo(imageSize);
		}

		// create drawing and cache handle
        a.a.a.x5.b.a.scene.CacheHandle cacheHandle = new a.a.a.x5.b.a.scene.CacheHandle(a.a.a.x5.b.a.paint.FloatPoint.ORIGIN, app.engine.drawing.ConvertUtil.toFloatSize(imageSize));
        app.tree.node.SessionHandle ctx = new app.tree.node.SessionHandle(new a.a.a.x5.b.a.paint.IntSize(raster.getWidth(), raster.getHeight()), cacheHandle);

		try {
            // create painter
			ImageCanvasPainter painter = new ImageCanvasPainter(ctx);
			raster.render(raster.getBounds4(), painter);
		} finally {
			ctx.dispose();
		}

        // create drawing and append the cache handle
        a.a.a.x5.b.a.scene.Drawing drawing = new a.a.a.x5.b.a.scene.Drawing(imageSize.getWidth(), imageSize.getHeight());
		drawing.addChild(cacheHandle);

		return drawing;
	}

	/// <summary>
    /// Exports the image to stream using defined format options and crop rectangle.
    /// </summary>
    /// <param name="image">The image to export.</param>
    /// <param name="stream">The stream to write.</param>
    /// <param name="optionsBase">The format options.</param>
    /// <param name="boundsRectangle">The image crop rectangle.</param>
	@Override
	public void exportImage(app.imaging.RasterImage image, app.io.files.Stream stream, app.imaging.ImageOptions optionsBase, app.imaging.IntRect boundsRectangle)
	{
		// The crop rectangle is ignored, and the whole image is always exported.
		exportImage(image, stream, optionsBase);
	}

	/// <summary>
    /// Paint image consumer. This class is used to consume the rendered image and paints pixels to the specified canvas.
    /// </summary>
    static final class ImageCanvasPainter implements app.imaging.RowWriter
	{
        private final app.tree.node.SessionHandle canvas;
		public ImageCanvasPainter(app.tree.node.SessionHandle canvas)
		{
			this.canvas = canvas;
		}

		@Override
		public final void writeRows(app.imaging.IntRect rawSize, int[] argb, app.imaging.IntPoint start, app.imaging.IntPoint end)
		{
            // The start and end corners become an origin plus a size, just as in
            // DrawingPageRenderer.CanvasPainter.
            a.a.a.x5.b.a.paint.IntRect region = new a.a.a.x5.b.a.paint.IntRect(start.getX(), start.getY(), end.getX() - start.getX(), end.getY() - start.getY());
			canvas.apply(argb, region);
		}
	}
}
