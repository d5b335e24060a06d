/*
 * Supplies a WatermarkExporter writer and matches when the options are DocumentOptions and the
 * image is a Document, which are the same two types WatermarkExporter coerces to before rendering.
 */
package a.a.a.x5.b.a.export;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.chart.settings.DocumentOptions;
import app.imaging.ImageEncoder;
import app.imaging.ImageOptions;
import app.imaging.ImageWriter2;
import app.imaging.RasterImage;
import app.document.Document;

public class WatermarkExporterFactory implements ImageEncoder {
	@Override
	public ImageWriter2 getWriter() {
		return new WatermarkExporter();
	}
	@Override
	public boolean encode(final RasterImage entry, final ImageOptions filter) {
		return ValueConverter.isInstanceOfType(filter, DocumentOptions.class)
				&& ValueConverter.isInstanceOfType(entry, Document.class);
	}
}
