/*
 * Supplies a MetaImageRasterizer writer and matches only when the image is a DocumentBase and the
 * options are ExtendedDirectory; both checks must pass, and the image is checked first.
 */
package a.a.a.x5.b.a.export;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.chart.settings.ExtendedDirectory;
import document.render.DocumentBase;
import app.imaging.ImageEncoder;
import app.imaging.ImageOptions;
import app.imaging.ImageWriter2;
import app.imaging.RasterImage;

public class GraphicsExporterFactory implements ImageEncoder {
	@Override
	public ImageWriter2 getWriter() {
		return new MetaImageRasterizer();
	}
	@Override
	public boolean encode(final RasterImage entry, final ImageOptions filter) {
		return ValueConverter.isInstanceOfType(entry, DocumentBase.class)
				&& ValueConverter.isInstanceOfType(filter, ExtendedDirectory.class);
	}
}
