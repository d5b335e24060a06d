/*
 * Pairs a raster image with the rectangle it is drawn into and its image attributes, with rotation
 * set to 0. The constructor clips the requested bounds to the image's own bounds and rejects an
 * empty overlap. Disposing the paint disposes the image, so the paint owns the image it was given.
 */
package shading;

import app.fax.tasks.TypeMarker;
import app.convert.ArgumentException;
import app.convert.NullArgumentException;
import app.imaging.FloatRect;
import app.imaging.PairAdjuster;
import app.imaging.RasterImage;

/**
 * Supplies source rectangle and image attributes to paint area by image.
 */
@TypeMarker
public final class ImagePaint extends AbstractPaint {
	private RasterImage image;
	private final FloatRect destinationBounds;
	private PairAdjuster attributes;

	public final RasterImage getImage() {
		return image;
	}

	public final PairAdjuster getAttributes() {
		return attributes;
	}

	/** The image attributes, as the paint serializer names them. */
	public final PairAdjuster getAdjuster() {
		return getAttributes();
	}

	/** The destination bounds, as the paint serializer names them. */
	public final FloatRect getBounds() {
		return getDestinationBounds();
	}

	public final FloatRect getDestinationBounds() {
		return destinationBounds;
	}

	public ImagePaint(RasterImage image, FloatRect bounds, PairAdjuster imageAttributes) {
		this(image, bounds, 0, imageAttributes);
	}

	private ImagePaint(RasterImage image, FloatRect bounds, int rotation, PairAdjuster imageAttributes) {
		this.destinationBounds = new FloatRect();
		if (image == null)
			throw new NullArgumentException("image");
		if (imageAttributes == null)
			throw new NullArgumentException("imageAttributes");

		// For an image whose bounds are (0, 0, 100, 50) and requested bounds (90, 40, 20, 20), the
		// stored rectangle is (90, 40, 10, 10). Bounds outside the image leave zero width or
		// height and throw.
		FloatRect rect = FloatRect.intersection(FloatRect.fromIntRect(image.getBounds()), bounds);
		if (rect.width() == 0 || rect.height() == 0)
			throw new ArgumentException("The destination rectangle does not intersect the image rectangle");

		this.image = image;

		rect.copyTo(this.destinationBounds);
		this.attributes = imageAttributes;
		setRotation(0);
	}

	@Override
	protected final void disposeUnmanaged() {
		// The image is released before the base class cleanup runs.
		if (image != null)
			image.dispose();

		super.disposeUnmanaged();
	}
}
