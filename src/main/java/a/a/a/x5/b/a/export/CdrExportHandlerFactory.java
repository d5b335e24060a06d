/*
 * Supplies a CdrExporter and accepts a request only when the options are not DocumentOptions,
 * their filter settings are ViewSettings, and the image is a PageSource; all three tests must
 * pass.
 */
package a.a.a.x5.b.a.export;

public class CdrExportHandlerFactory implements app.imaging.ImageEncoder
{
    @Override
    public final app.imaging.ImageWriter2 getWriter()
	{
		return new CdrExporter();
	}

    @Override
    public final boolean encode(app.imaging.RasterImage image, app.imaging.ImageOptions options)
	{
		return !a.a.a.x5.b.a.convert.ValueConverter.isInstanceOfType(options, app.chart.settings.DocumentOptions.class) &&
			a.a.a.x5.b.a.convert.ValueConverter.isInstanceOfType(options.getFilterSettings(), app.chart.settings.ViewSettings.class) && 
			a.a.a.x5.b.a.convert.ValueConverter.isInstanceOfType(image, app.pdf.page.PageSource.class);
	}
}
