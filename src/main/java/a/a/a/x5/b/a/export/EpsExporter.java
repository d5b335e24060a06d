/*
 * An exporter whose exportImage always throws NotSupportedException, so any write through it fails
 * before the image or the stream is touched.
 */
package a.a.a.x5.b.a.export;

import app.convert.NotSupportedException;
import app.imaging.ImageOptions;
import app.imaging.IntRect;
import app.imaging.RasterImage;
import app.io.files.Stream;

public class EpsExporter extends AbstractExporter {
	@Override
	public void exportImage(final RasterImage image, final Stream stream, final ImageOptions optionsBase, final IntRect boundsRectangle) {
		throw new NotSupportedException("EPS format is currently not supported for export to");
	}
}
