/*
 * Wraps a seekable source as a multi-page image that decodes nothing until first needed. The first
 * call to getPages or getModel runs writeData once. That pass builds the model and one PageImage
 * per entry, and keeps the cache's disposable for disposeUnmanaged. Size queries read the first
 * page, while resizing and stream reading throw.
 */
package app.image.paged;

import app.convert.NotSupportedException;
import app.convert.UnsupportedFormatException;
import app.convert.Disposable2;
import a.a.a.x5.b.a.bitmap.WebpDecoder;
import a.a.a.x5.b.a.builders.ShapeStreamBuilder;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.engine.drawing.ColorTransformCache;
import app.engine.drawing.ColorTransformFactory;
import a.a.a.x5.collections.IndexedList;
import app.imaging.InchSizedImage;
import app.imaging.SeekableStream;
import app.io.files.Stream;
import app.session.SessionContext;
import font.codec.FontTableReader;
import xmp.model2.PropertyHolder;
import xmp.model2.SettingsRecord;

/**
 * Multi-page image that loads its pages lazily from a stream.
 */
public final class MultiPageImage extends InchSizedImage implements PageSource {
	private final SeekableStream source;
	/**
	 * Set only after writeData has filled model and pages; ensureLoaded and isStreamCurrent read
	 * it.
	 */
	private boolean loaded = false;
	private PageImage[] pages;
	private PropertyHolder model;
	/**
	 * Null before loading and after disposal.
	 */
	private Disposable2 resources;

	/**
	 * Creates a new multi-page image component loaded from the specified
	 * source.
	 * 
	 * @param source the image source
	 */
	public MultiPageImage(SeekableStream source) {
		this.source = source;
	}

	/**
	 * Both this and writeData lock this instance, so concurrent first callers decode the source
	 * only once.
	 */
	private synchronized void ensureLoaded() {
		if (!loaded) {
			writeData();
			loaded = true;
		}
	}

	private PropertyHolder getModel() {
		ensureLoaded();
		return model;
	}

	/**
	 * Goes through ensureLoaded because pages stays null until the first decode.
	 */
	private PageImage[] getPages() {
		ensureLoaded();
		return pages;
	}

	/**
	 * Decodes the image and creates one page per entry.
	 */
	@Override
	public synchronized final void writeData() {
		if (loaded)
			return;

		FontTableReader reader = new FontTableReader(source.getStream());
		WebpDecoder decoder = new WebpDecoder();
		// The cache is built from the policy current at first access, so a policy set later does
		// not reach it.
		ColorTransformCache cache = ColorTransformFactory
				.create(getPolicy());

		ShapeStreamBuilder builder = new ShapeStreamBuilder(cache);
		decoder.decodeAll(new SessionContext(reader, builder));
		// The header is read only after decodeAll has run the builder over the whole stream.
		model = builder.getHeader();
		resources = cache.getDisposable();
		IndexedList<SettingsRecord> infos = model.getEntries();

		// An entry list of size zero leaves an empty array, which the size getters handle.
		pages = new PageImage[infos.size()];
		for (int index = 0; index < pages.length; ++index) {
			pages[index] = new PageImage((SettingsRecord) infos.getAt(index));
			pages[index].setPolicy(getPolicy());
		}
		loaded = true;
	}

	@Override
	public final float getWidthInches() {
		PageImage[] pages = getPages();
		// With no pages the width falls back to the converter's int default, widened to float.
		if (pages.length == 0)
			return ((Integer) ValueConverter.newDefault(Integer.TYPE)).intValue();
		return pages[0].getWidthInches();
	}

	@Override
	public final float getHeightInches() {
		PageImage[] pages = getPages();
		if (pages.length == 0)
			return ((Integer) ValueConverter.newDefault(Integer.TYPE)).intValue();
		return pages[0].getHeightInches();
	}

	@Override
	public final int getFrameCount() {
		throw new UnsupportedFormatException();
	}

	@Override
	public final SettingsRecord getFrame() {
		// Returns null when the model has no entries, otherwise its first entry.
		if (getModel().getEntries().size() == 0)
			return null;
		return (SettingsRecord) getModel().getEntries().getAt(0);
	}

	@Override
	public final boolean isStreamCurrent() {
		return loaded;
	}

	@Override
	protected final void readData(Stream input) {
		throw new NotSupportedException();
	}

	@Override
	public final long getMemoryUsage() {
		// Fixed 1024 × 1024 = 1,048,576, whatever the page count or load state.
		return 1024 * 1024;
	}

	@Override
	public final void resizeWithFlags(int widen, int widthLeft,
			int heightTop) {
		throw new NotSupportedException();
	}

	/**
	 * Releases the decoding resources.
	 */
	@Override
	protected final void disposeUnmanaged() {
		// The null check and reset let repeated disposal skip the resources already released.
		if (resources != null) {
			resources.dispose();
			resources = null;
		}
		super.disposeUnmanaged();
	}
}
