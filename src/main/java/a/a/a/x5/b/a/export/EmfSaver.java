/*
 * Draws any non-EMF image into a new EMF frame and saves the result to the stream. The frame is
 * sized from the image bounds or from a given rectangle. Arguments are checked first, and the
 * options must carry a resolution point whose X and Y become the frame's float resolution. The
 * metafile and the frame generator each have their own finally block, so both are released even
 * when drawing or saving fails.
 */
package a.a.a.x5.b.a.export;

import app.convert.ArgumentException;
import app.convert.NullArgumentException;
import app.imaging.ImageOptions;
import app.imaging.IntRect;
import app.imaging.RasterImage;
import app.imaging.Point2D2;
import app.io.files.Stream;
import app.canvas.EmfMetafile;
import app.canvas.PathRecord;
import metadata.reader.ReservedMarker;

import java.awt.Rectangle;

public class EmfSaver extends AbstractExporter {
	@Override
	public void exportImage(final RasterImage image, final Stream s, final ImageOptions optionsBase, final IntRect boundsRectangle) {
		if (image == null) {
			throw new NullArgumentException("image");
		}
		if (s == null) {
			throw new NullArgumentException("stream");
		}
		if (optionsBase == null) {
			throw new NullArgumentException("optionsBase");
		}
		final Point2D2 resolution = optionsBase.getColorSpace();
		if (resolution == null) {
			throw new ArgumentException("optionsBase", "ResolutionSettings");
		}
		if (image instanceof EmfMetafile) {
			throw new ArgumentException("image", "Can not save emf to emf!");
		}
		IntRect bounds;
		if (boundsRectangle.isEmpty()) {
			bounds = image.getBounds4();
		}
		else {
			bounds = boundsRectangle;
		}
		// Adds one unit on each axis: bounds of 100 x 50 give a 101 x 51 page.
		final Rectangle pageSize = new Rectangle(bounds.getWidth() + 1, bounds.getHeight() + 1);
		final ReservedMarker size = new ReservedMarker(image.getWidth(), image.getHeight());
		final PathRecord generator = EmfMetafile.createFrame(pageSize, size, (float) resolution.getX(),
				(float) resolution.getY());
		try {
			// The destination runs from the origin to the bounds' right and bottom, and the source
			// rectangle is the bounds itself.
			generator.drawSource(image, 0, 0, bounds.getRight(), bounds.getBottom(), bounds.getLeft(), bounds.getTop(),
					bounds.getRight(), bounds.getBottom(), null);
			final EmfMetafile metaFile = generator.getPath();
			try {
				metaFile.saveTo(s.asOutputStream());
			} finally {
				metaFile.dispose();
			}
		} finally {
			generator.dispose();
		}
	}
}
