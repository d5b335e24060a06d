/*
 * Exports a raster image as a PSD file: after the null and type checks, the requested area, or the
 * whole image, sizes a fresh PsdImage built from the PSD options. Its pixels are copied in row by
 * row, and the document writes itself to the caller's stream before it is disposed.
 */
package a.a.a.x5.b.a.export;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.chart.settings.PsdOptions;
import app.convert.ArgumentException;
import app.convert.NullArgumentException;
import app.error.ImageException;
import app.format.factories.PsdImageFactory;
import app.imaging.ImageOptions;
import app.imaging.IntRect;
import app.imaging.RasterImage;
import app.imaging.RasterImageBase;
import app.imaging.SeekableStream;
import app.io.files.Stream;
import app.psd.document.PsdImage;

/**
 * Exports a raster image as a PSD file: a new PsdImage is built from the PsdOptions (header,
 * colour mode data, resources and compression), takes the pixels of the exported area, and
 * writes itself to the stream.
 */
public class ColorWriter extends AbstractExporter {
	@Override
	public void exportImage(RasterImage image, Stream stream, ImageOptions optionsBase, IntRect boundsRectangle) {
		if (image == null)
			throw new NullArgumentException("image");
		if (stream == null)
			throw new NullArgumentException("stream");
		if (optionsBase == null)
			throw new NullArgumentException("optionsBase");

		// A null result from coerce marks an image that is not a RasterImageBase, and it is
		// reported as an ImageException rather than as an argument error.
		RasterImageBase raster = ValueConverter.coerce(image, RasterImageBase.class);
		if (raster == null)
			throw new ImageException("Cannot export non raster images.");

		PsdOptions options = ValueConverter.coerce(optionsBase, PsdOptions.class);
		if (options == null)
			throw new ArgumentException("The save options should be PsdOptions type.", "optionsBase");

		// An empty crop rectangle means the whole image is exported.
		IntRect rect = boundsRectangle.isEmpty() ? image.getBounds() : boundsRectangle;

		// The factory only checks that a stream is given; the document writes itself below.
		SeekableStream target = new SeekableStream(stream, false);
		PsdImage document = (PsdImage) new PsdImageFactory().create(target, options, rect.width(), rect.height());
		// The finally block disposes the document even when copying or writing throws.
		try {
			// The document was created rect.width() by rect.height(), so its bounds and the row
			// buffer of rect cover the same pixels.
			document.writePixels(document.getBounds(), raster.createRowBuffer(rect));
			document.writeTo(stream);
		} finally {
			document.dispose();
		}
	}
}
