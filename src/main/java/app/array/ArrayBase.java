/*
 * Base for arrays whose elements live in a ChunkedArray. It holds that storage and the cache
 * settings, reports length, opens bounds-checked range views, forwards capacity and an active flag
 * to the store, and releases the storage on dispose. Subclasses supply the element-level copy
 * methods.
 */
package app.array;

import app.cache.config.CacheSettings;
import a.a.a.x5.b.a.chunk.ChunkedArray;
import a.a.a.x5.collections.Enumerable;
import a.a.a.x5.b.a.array.Copyable;
import app.convert.Disposable2;
import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import a.a.a.x5.b.a.flatarray.FlatArray;
import a.a.a.x5.b.a.views.ListView;

public abstract class ArrayBase implements Copyable, Disposable2 {
	protected final CacheSettings context;

	protected final ChunkedArray storage;

	public ArrayBase(CacheSettings context, ChunkedArray storage) {
		// A null context is replaced by defaults, so context is never null afterwards.
		this.context = (context == null ? CacheSettings.createDefaults() : context);
		this.storage = storage;
	}

	public final int length() {
		return this.storage.getLength();
	}

	@Override
	public final void dispose() {
		this.storage.dispose();
	}

	public final Enumerable<ListView> openView(int index, int length, boolean isReadOnly) {
		if (index < 0) {
			throw new ArgumentOutOfRangeException("offset",
					"offset is less than the lower bound of current array.");
		} else if (length < 0) {
			throw new ArgumentOutOfRangeException("count", "count is less than zero.");
		} else if ((index + length) > length()) {
			throw new ArgumentException("count",
					"count is greater than the number of elements from offset to the end of current array.");
		}

		return this.storage.openRange(index, length, isReadOnly);
	}

	abstract public void copyTo(int index, FlatArray dstArray, int dstIndex, int length);

	/**
	 * This goes straight to the underlying store and skips the checks used by openView.
	 */
	public final void setCapacity(long value) {
		this.storage.store.resize(value);
	}

	public final void setFlag(boolean value) {
		this.storage.store.setActive(value);
	}

	abstract public void copyFrom(int thisOffset, FlatArray srcArray, int srcOffset, int length);

}
