/*
 * Rasterizes a region of a RasterImageBase into a new Bitmap2 and encodes it into a byte buffer.
 * renderWith sizes the bitmap to the crop and has EvaluationGuard push pixel rows through
 * PixelSink into it. It then picks a format when none is given, saves, and disposes the bitmap.
 */
package app.image;

import app.io.files.ByteArraySource;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.RasterImageBase;
import app.imaging.RowWriter;
import app.imaging.bitmask.ImageFormat;
import a.a.a.x5.b.a.paint.Bitmap2;
import app.geometry.util.EvaluationGuard;

public final class ImageRenderer {

	static final class PixelSink implements RowWriter {

		private Bitmap2 target;

		public PixelSink(Bitmap2 draw) {
			this.target = draw;
		}

		@Override
		public final void writeRows(IntRect rec, int[] pixels, IntPoint offsetSource, IntPoint offetTarget) {
			int w = rec.width();
			// Copies the rows into the backing BufferedImage from its top-left corner, with the
			// rectangle width as the scan stride; only the rectangle size and pixels are used.
			target.getBufferedImage().setRGB(0, 0, w, rec.height(), pixels, 0, w);
		}

	}

	public static ByteArraySource render(RasterImageBase image) {
		// Covers the whole bounds and passes no format, so renderWith chooses one.
		return renderWith(image, image.getBounds4(), null);
	}

	public static ByteArraySource renderWith(RasterImageBase image, IntRect crop, ImageFormat format) {
		ByteArraySource output = new ByteArraySource();
		Bitmap2 bitmap = new Bitmap2(crop.width(), crop.height(), 2498570);
		try {
			EvaluationGuard.evaluate(image, crop, new PixelSink(bitmap));
			if (format == null) {
				// choose the output format from the image's bit depth
				long n = image.getMemoryUsage();
				if (n == 32) {
					// JPEG 2000 has no encoder of its own here; PNG keeps it lossless.
					format = ImageFormat.png();
				} else if (n == 16) {
					format = ImageFormat.png();
				} else if (n == 8) {
					format = ImageFormat.jpeg();
				} else
					format = ImageFormat.defaultFormat();
			}
			bitmap.save(output, format);
		} finally {
			// Runs even when evaluation or saving throws, so the bitmap is released in every case.
			bitmap.dispose();
		}
		return output;
	}

}
