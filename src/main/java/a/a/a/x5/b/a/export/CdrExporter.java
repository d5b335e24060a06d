package a.a.a.x5.b.a.export;

public class CdrExporter extends AbstractExporter
{
	/// <summary>
    /// Exports the image to stream using defined format options and crop rectangle.
    /// </summary>
    /// <param name="image">The image to export.</param>
    /// <param name="stream">The stream to write.</param>
    /// <param name="options">The format options.</param>
    /// <param name="boundsRectangle">The image crop rectangle.</param>
    /// <exception cref="ArgumentException">
    /// Export of this type is not supported.
    /// or
    /// options is not CdrRasterizationOptions
    /// or
    /// Page size incorrect.
    /// </exception>
    /// <exception cref="ArgumentOutOfRangeException">Support only image bounds rectangle.</exception>
	@Override
	public void exportImage(app.imaging.RasterImage image, app.io.files.Stream stream, app.imaging.ImageOptions options, app.imaging.IntRect boundsRectangle)
	{
		// Only PageSource images are handled. Any other type is rejected before the options are
		// looked at.
		app.pdf.page.PageSource page = a.a.a.x5.b.a.convert.ValueConverter.coerce(image, app.pdf.page.PageSource.class);
		if (page == null)
		{
			throw new app.convert.ArgumentException("Export of this type is not supported.");
		}

        // The rasterization settings come from options.getFilterSettings(), not from options
        // itself.
        app.chart.settings.DirectoryBase cdrOptions = a.a.a.x5.b.a.convert.ValueConverter.coerce(options.getFilterSettings(), app.chart.settings.ViewSettings.class);
		if (cdrOptions == null)
		{
			throw new app.convert.ArgumentException("options is not CdrRasterizationOptions");
		}

        // Both values feed the page size that CdrPageRenderer computes, so zero or negative values
        // are rejected.
        if (cdrOptions.getYResolution() <= 0 || cdrOptions.getXResolution() <= 0)
		{
			throw new app.convert.ArgumentException("Page size incorrect.");
		}

		// Cropping is not supported. Only an empty rectangle, meaning the full image, is accepted.
		if (!boundsRectangle.isEmpty())
		{
			throw new app.convert.ArgumentOutOfRangeException("boundsRectangle", "Support only image bounds rectangle.");
		}

        // Mode 1 fills the page only for a non-empty background and skips applyBackground.
        a.a.a.x5.b.a.scene.Drawing canvas = new CdrPageRenderer(page, 1).buildDrawing(cdrOptions);

        app.render.RasterizerHelper.drawBitmap(image.getTag(), canvas, stream, options, cdrOptions.getTagValues().isEmpty());
	}
}
