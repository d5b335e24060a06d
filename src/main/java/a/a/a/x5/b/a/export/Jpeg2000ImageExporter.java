/*
 * Encodes a raster image as JPEG 2000. After the null checks it requires a RasterImageBase image
 * and NameSettings options, and refuses the Jpt stream codec. It then passes the image, its
 * options wrapped as ImageParams and the chosen region to drawImage.
 */
package a.a.a.x5.b.a.export;

import app.convert.ArgumentException;
import app.convert.NullArgumentException;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.chart.settings.NameSettings;
import app.codec2.ImageParams;
import app.error.PathException;
import app.imaging.ImageOptions;
import app.imaging.IntRect;
import app.imaging.RasterImage;
import app.imaging.RasterImageBase;
import app.io.files.Stream;
import xmp.error.XmpRuntimeException;

public class Jpeg2000ImageExporter extends AbstractExporter {
	@Override
	public void exportImage(RasterImage image, Stream stream, ImageOptions optionsBase, IntRect boundsRectangle) {
		if (image == null)
			throw new NullArgumentException("image");
		if (stream == null)
			throw new NullArgumentException("stream");
		if (optionsBase == null)
			throw new NullArgumentException("optionsBase");

		RasterImageBase rasterImage = ValueConverter.coerce(image, RasterImageBase.class);
		if (rasterImage == null)
			throw new XmpRuntimeException("Cannot export non raster images.");

		NameSettings options = ValueConverter.coerce(optionsBase, NameSettings.class);
		if (options == null)
			throw new ArgumentException("Expected Jpeg2000Options.",  "optionsBase");

		// A count of 2 selects the Jpt stream codec, which is rejected before anything is written.
		if (options.getCount() == 2) {
			throw new PathException("Jpt stream codec not supported at the moment.");
		}

		// An empty rectangle means the whole image, so the image's own bounds are used in its
		// place.
		IntRect rect = (boundsRectangle.isEmpty()) ? image.getBounds() : boundsRectangle;

		app.image.raster2.RasterImage.drawImage(rasterImage, stream, new ImageParams(options), rect);
	}
}
