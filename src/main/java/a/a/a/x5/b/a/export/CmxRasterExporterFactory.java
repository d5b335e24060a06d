/*
 * Pairs CmxRasterExporter with a test that accepts only the combinations it can export: options
 * that are not DocumentOptions, ModeSettings filter settings and a PageSource image.
 */
package a.a.a.x5.b.a.export;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.chart.settings.DocumentOptions;
import app.chart.settings.ModeSettings;
import app.image.paged.PageSource;
import app.imaging.ImageEncoder;
import app.imaging.ImageOptions;
import app.imaging.ImageWriter2;
import app.imaging.RasterImage;

public class CmxRasterExporterFactory implements ImageEncoder {
	@Override
	public final ImageWriter2 getWriter() {
		// A new exporter is created for each call; CmxRasterExporter has no fields, so nothing
		// carries over between exports.
		return new CmxRasterExporter();
	}

	@Override
	public final boolean encode(RasterImage image, ImageOptions options) {
		return !(ValueConverter.isInstanceOfType(options, DocumentOptions.class))
				&& (ValueConverter.isInstanceOfType(options.getFilterSettings(), ModeSettings.class)) &&
				(ValueConverter.isInstanceOfType(image, PageSource.class));
	}
}
