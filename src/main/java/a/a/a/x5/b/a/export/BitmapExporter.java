/*
 * Renders an image through its ImageRenderer view into a BufferedImage, which can be clipped to a
 * bounds rectangle. It copies those pixels into a new PngImage and passes that to a writer looked
 * up in WriterRegistry for the given options. The render size comes from the options' resolution
 * when both axes are positive, and otherwise from the renderer's own limit. The PngImage is
 * disposed in a finally block, so it is released even when no writer is found.
 */
package a.a.a.x5.b.a.export;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.image.PngImage;
import app.chart.settings.PngOptions;
import app.imaging.Color2;
import app.imaging.ImageOptions;
import app.imaging.ImageWriter2;
import app.imaging.IntRect;
import app.imaging.RasterImage;
import app.imaging.Point2D2;
import app.imaging.WriterRegistry;
import app.io.files.Stream;
import app.canvas.ImageRenderer;

import java.awt.image.BufferedImage;

public class BitmapExporter extends AbstractExporter {
	@Override
	public void exportImage(final RasterImage image, final Stream stream, final ImageOptions optionsBase, final IntRect boundsRectangle) {
		final ImageRenderer imageRenderer = ValueConverter.coerce(image,
				ImageRenderer.class);
		if (imageRenderer == null) {
			throw new ArgumentException("Cannot save to the specified format as it is not supported at the moment",
					"optionsBase");
		}
		if (optionsBase instanceof PngOptions) {
			final PngOptions options = (PngOptions) optionsBase;
			// A level of 2 is replaced by 6 on the caller's own options object, so the change is
			// still there after the call.
			if (options.getLevel() == 2) {
				options.setLevel(6);
			}
		}
		final Point2D2 resolution = optionsBase.getColorSpace();
		BufferedImage bitmap;
		if (resolution != null && resolution.getX() > 0.0 && resolution.getY() > 0.0) {
			// scale from 72 dpi to the requested resolution
			final int width = (int) (image.getWidth() * resolution.getX() / 72.0);
			final int height = (int) (image.getHeight() * resolution.getY() / 72.0);
			bitmap = (BufferedImage) imageRenderer.renderSized(width, height, imageRenderer.getHints());
		} else {
			bitmap = (BufferedImage) imageRenderer.renderScaledToLimit();
		}
		final IntRect rect = new IntRect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// An empty bounds rectangle means the whole rendered bitmap; otherwise only the overlap of
		// the bitmap and the bounds is kept.
		if (!boundsRectangle.isEmpty()) {
			rect.intersectWith(boundsRectangle);
		}
		// Assigned only after the constructor succeeds, so the finally block disposes only an
		// image that was actually created.
		PngImage pngImage = null;
		final PngImage png32;
		try {
			png32 = new PngImage(rect.getWidth(), rect.getHeight(), 6);
			pngImage = png32;
			pngImage.getImage().setInitialized(true);
			pngImage.getImage().copyTitleTo(Color2.fromKnownIndex164());
			// A scansize equal to the rect width gives a packed row-major array starting at the
			// rect's top-left corner, which matches the zero-origin rectangle written next.
			final int[] data = bitmap.getRGB(rect.getLeft(), rect.getTop(), rect.getWidth(), rect.getHeight(), null, 0,
					rect.getWidth());
			pngImage.writePixels(new IntRect(0, 0, rect.getWidth(), rect.getHeight()), data);
			final ImageWriter2 writer = WriterRegistry.createWriter(pngImage, optionsBase);
			if (writer == null) {
				throw new ArgumentException("Cannot save to the specified format as it is not supported at the moment",
						"optionsBase");
			}
			writer.write(pngImage, stream.asOutputStream(), optionsBase);
		} finally {
			if (pngImage != null) {
				pngImage.dispose();
			}
		}
	}
}
