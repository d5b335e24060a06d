/*
 * One frame of a MultiFrameImage: it copies its size and the parser's pixel format from the
 * container when constructed, and uses a DicomFrameReader bound to its index as its pixel source.
 * renderRegion only stores new dimensions.
 */
package app.dicom.reader;

import app.convert.NotSupportedException;
import app.imaging.AdjustableImage;
import app.imaging.ContentState;
import app.io.files.Stream;
import dicom.render.DicomFrameReader;

/** A single frame of a {@link MultiFrameImage} */
public final class ImageFrame extends AdjustableImage {
	
	/**
	 * Zero-based frame position, passed to the DicomFrameReader.
	 */
	private int index;

	private int height;
	private int width;
	private int frameSize;

	/** Initializes a new instance of {@link ImageFrame} class for a {@link MultiFrameImage} and index of the frame represented by current object */
	public ImageFrame(MultiFrameImage image, int index, ContentState content) {
		// The container's parser must already have parsed the header, because the constructor
		// reads its values.
		setContainer(image);
		this.index = index;
		height = image.getHeight();
		width = image.getWidth();
		// samples per pixel times bits allocated
		frameSize = image.getParser().getSamplesPerPixel() * image.getParser().getBitsAllocated();
		DicomFrameReader reader = new DicomFrameReader(image, this.index, content);
		setSourceChecked(reader);
	}

	@Override
	public final void notifyListeners(Stream stream) {
	}

	/** Stores the new dimensions of the frame.
	 	@param newWidth Image result width.
	 	@param newHeight Image result height.
	*/
	@Override
	protected final void renderRegion(int newWidth, int newHeight) {
		// Only the stored size changes; no pixels are touched here.
		width = newWidth;
		height = newHeight;
	}

	@Override
	protected final void readData(Stream stream) {
		throw new NotSupportedException("Protected method SaveData not implemented.");
	}

	@Override
	public final int getHeight() {
		return height;
	}

	@Override
	public final int getWidth() {
		return width;
	}

	@Override
	public final int getFrameCount() {
		// Returns frameSize; for example 3 samples of 8 bits give 24.
		return frameSize;
	}

	@Override
	public final long getMemoryUsage() {
		// A fixed estimate, the same for every frame size.
		return 8192;
	}
}
