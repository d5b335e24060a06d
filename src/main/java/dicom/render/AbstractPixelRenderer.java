/*
 * Base class for renderers that turn one region of a DICOM frame into ARGB rows. The constructor
 * maps the parser's photometric interpretation to a variant number. render checks the rectangle,
 * takes the image stream's lock and calls the subclass's renderRegion. Subclasses reach the raw
 * stream and parser through getSource and getImage, and call checkRegionBounds themselves.
 */
package dicom.render;

import app.dicom.reader.DicomParser;
import app.dicom.reader.MultiFrameImage;
import app.imaging.IntRect;
import app.imaging.RowWriter;
import app.io.files.Stream;
import app.convert.ArgumentOutOfRangeException;
import a.a.a.x5.b.a.convert.StringIndexMap;

public abstract class AbstractPixelRenderer
{
	/**
	 * A name's position in this list is the variant number the constructor stores, so reordering
	 * the names changes which branch every subclass takes.
	 */
	public static final StringIndexMap PHOTOMETRIC_NAMES =
		new StringIndexMap(
			"MONOCHROME1",
			"MONOCHROME2",
			"PALETTE COLOR",
			"RGB"
		);

	private Stream source;

	private DicomParser image;

	private int variant;

	public AbstractPixelRenderer(Stream source, DicomParser image)
	{

		this.source = source;
		this.image = image;

		// If indexOf yields anything outside 0 to 3, no case matches and variant keeps Java's
		// default of 0, the same value as MONOCHROME1.
		switch (PHOTOMETRIC_NAMES.indexOf(image.getPhotometric()))
		{
			case 0:
				this.variant = 0;
				return;
			case 1:
				this.variant = 1;
				return;
			case 2:
				this.variant = 2;
				return;
			case 3:
				this.variant = 3;
				return;
		}

	}

	public int getVariant()
	{

		return this.variant;

	}

	public void render(MultiFrameImage image, IntRect rectangle, int frameIndex, RowWriter rowWriter)
	{

		if (rectangle.width() <= 0)
			throw new ArgumentOutOfRangeException("rectangle", "The rectangle widht must be positive and more than 0.");

		if (rectangle.height() <= 0)
			throw new ArgumentOutOfRangeException("rectangle", "The rectangle height must be positive and more than 0.");

		if (rectangle.x() < 0)
			throw new ArgumentOutOfRangeException("rectangle", "The rectangle left must be positive.");

		if (rectangle.y() < 0)
			throw new ArgumentOutOfRangeException("rectangle", "The rectangle top must be positive.");

		// Subclasses seek and read the shared stream, so holding its lock keeps other users from
		// moving the position mid-read. Java monitors are reentrant, so a caller already holding
		// the same monitor does not block here.
		synchronized (image.getStream().getLock())
		{
			this.renderRegion(image, rectangle, frameIndex, rowWriter);
		}

	}

	protected final Stream getSource()
	{

		return this.source;

	}

	protected abstract void renderRegion(MultiFrameImage image, IntRect rectangle, int frameIndex, RowWriter rowWriter);

	protected final void checkRegionBounds(IntRect rectangle)
	{

		// Only the size is compared with the image; the rectangle's origin is not checked against
		// the image here.
		if (rectangle.width() > this.image.getWidth() || rectangle.height() > this.image.getHeight())
			throw new ArgumentOutOfRangeException("rectangle", "Width and height rectangle must be less or equal width and height image.");

	}

	protected final DicomParser getImage()
	{

		return this.image;

	}

}
