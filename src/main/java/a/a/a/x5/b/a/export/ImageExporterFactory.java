/*
 * Supplies an ImageExporter writer from the export2 package and matches only when the options are
 * DocumentOptions and the image is a ShapeProvider; the options are checked before the image.
 */
package a.a.a.x5.b.a.export;

import odf.draw.ShapeProvider;
import a.a.a.x5.b.a.export2.ImageExporter;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.chart.settings.DocumentOptions;
import app.imaging.ImageEncoder;
import app.imaging.ImageOptions;
import app.imaging.ImageWriter2;
import app.imaging.RasterImage;

public class ImageExporterFactory implements ImageEncoder {
	@Override
	public ImageWriter2 getWriter() {
		return new ImageExporter();
	}
	@Override
	public boolean encode(final RasterImage entry, final ImageOptions filter) {
		return ValueConverter.isInstanceOfType(filter, DocumentOptions.class)
				&& ValueConverter.isInstanceOfType(entry, ShapeProvider.class);
	}
}
