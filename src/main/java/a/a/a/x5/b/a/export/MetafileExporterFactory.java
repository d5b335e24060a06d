/*
 * Supplies a MetafileRasterExporter writer for Document images whose options are not
 * DocumentOptions, do not match format 16384, and carry LegacyOptions as their filter settings.
 */
package a.a.a.x5.b.a.export;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.chart.settings.DocumentOptions;
import app.chart.settings.LegacyOptions;
import app.imaging.ImageEncoder;
import app.imaging.ImageOptions;
import app.imaging.ImageWriter2;
import app.imaging.RasterImage;
import app.document.Document;

public class MetafileExporterFactory implements ImageEncoder {
	@Override
	public ImageWriter2 getWriter() {
		return new MetafileRasterExporter();
	}
	@Override
	public boolean encode(final RasterImage entry, final ImageOptions filter) {
		// The checks short-circuit from left to right, so matchesFormat and getFilterSettings run
		// only on options that are not DocumentOptions.
		return !ValueConverter.isInstanceOfType(filter, DocumentOptions.class) && !filter.matchesFormat(16384L)
				&& ValueConverter.isInstanceOfType(filter.getFilterSettings(), LegacyOptions.class)
				&& ValueConverter.isInstanceOfType(entry, Document.class);
	}
}
