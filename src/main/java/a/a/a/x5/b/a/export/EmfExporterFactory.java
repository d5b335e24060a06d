/*
 * Supplies a RasterImageExporter writer and matches only when the options are JpegOptions and the
 * image is either a RasterImageBase or reports a memory usage of exactly 16384.
 */
package a.a.a.x5.b.a.export;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.imaging.ImageEncoder;
import app.imaging.ImageOptions;
import app.imaging.ImageWriter2;
import app.imaging.RasterImage;
import app.imaging.RasterImageBase;

public class EmfExporterFactory implements ImageEncoder {
	@Override
	public ImageWriter2 getWriter() {
		return new RasterImageExporter();
	}
	@Override
	public boolean encode(final RasterImage entry, final ImageOptions filter) {
		// The null check keeps getMemoryUsage from being called on a null image once the
		// RasterImageBase test has failed.
		return ValueConverter.isInstanceOfType(filter, app.chart.settings.JpegOptions.class) && (ValueConverter
				.isInstanceOfType(entry, RasterImageBase.class)
				|| (entry != null && entry.getMemoryUsage() == 16384L));
	}
}
