/*
 * Its match test returns false for every input, so it never claims an image, while getWriter still
 * returns an EpsExporter.
 */
package a.a.a.x5.b.a.export;

import app.imaging.ImageEncoder;
import app.imaging.ImageOptions;
import app.imaging.ImageWriter2;
import app.imaging.RasterImage;

public class NullExporterFactory implements ImageEncoder {
	@Override
	public ImageWriter2 getWriter() {
		return new EpsExporter();
	}
	@Override
	public boolean encode(final RasterImage entry, final ImageOptions filter) {
		return false;
	}
}
