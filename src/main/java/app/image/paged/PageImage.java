/*
 * Exposes one page descriptor as an inch-sized image. Width and height come straight from the
 * record, and writeData has nothing to load. Reading from a stream, resizing and frame counts are
 * not supported and throw.
 */
package app.image.paged;

import app.convert.NotSupportedException;
import app.convert.UnsupportedFormatException;
import app.imaging.InchSizedImage;
import app.io.files.Stream;
import xmp.model2.SettingsRecord;

/**
 * Inch-sized image component generated from a single page of a multi-page image
 */
public final class PageImage extends InchSizedImage implements PageSource {
	private final SettingsRecord frame;

	/**
	 * Creates an inch-sized component for one indexed page descriptor.
	 * 
	 * @param pageModel the page descriptor
	 */
	public PageImage(SettingsRecord pageModel) {
		this.frame = pageModel;
	}

	@Override
	public final float getWidthInches() {
		// Width uses the record's scale and height uses its ratio, with no conversion.
		return frame.getScale();
	}

	@Override
	public final float getHeightInches() {
		return frame.getRatio();
	}

	@Override
	public final int getFrameCount() {
		throw new UnsupportedFormatException();
	}

	@Override
	public final SettingsRecord getFrame() {
		return frame;
	}

	@Override
	public final boolean isStreamCurrent() {
		// Always true, because the page holds its descriptor from construction and has nothing
		// further to load.
		return true;
	}

	@Override
	protected final void readData(Stream input) {
		throw new NotSupportedException();
	}

	@Override
	public final void writeData() {
	}

	@Override
	public final long getMemoryUsage() {
		// A fixed 1,048,576 bytes, the same figure MultiPageImage reports.
		return 1024 * 1024;
	}

	@Override
	public final void resizeWithFlags(int widen, int widthLeft,
			int heightTop) {
		throw new NotSupportedException();
	}
}
