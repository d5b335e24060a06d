/*
 * Pairs a BitmapExporter writer with a match test that accepts any image implementing
 * ImageRenderer, whatever the options.
 */
package a.a.a.x5.b.a.export;

import app.imaging.ImageEncoder;
import app.imaging.ImageOptions;
import app.imaging.ImageWriter2;
import app.imaging.RasterImage;
import app.canvas.ImageRenderer;

public class BitmapExporterFactory implements ImageEncoder {
	@Override
	public ImageWriter2 getWriter() {
		return new BitmapExporter();
	}
	@Override
	public boolean encode(final RasterImage image, final ImageOptions filter) {
		return image instanceof ImageRenderer;
	}
}
