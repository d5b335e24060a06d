/*
 * Base class for swapping fixed-size chunk buffers between memory and a paged file store under a
 * byte budget. The budget lives in CacheSettings as the time-to-live value, and getCapacity reads
 * it back. Subclasses implement ensureLoaded and trimTo and record loaded bytes through
 * setUsedBytes. initialize creates the paging store lazily; it stays here until dispose, which
 * disposes the FileStorage and the page access. loadIfNeeded acts only on chunks marked dirty that
 * hold no value.
 */
package app.buffer.swap;

import app.convert.ArgumentOutOfRangeException;
import app.convert.NullArgumentException;
import app.convert.NullValueException;
import app.convert.Disposable2;
import a.a.a.x5.b.a.chunk.Chunk;
import app.array.factory.ArrayFactory;
import app.cache.config.CacheSettings;
import app.imaging.DisposableBase;
import app.storage.paged.FileStorage;
import app.storage.paged.PageAccess;
import app.storage.paged.StorageHolder;
import core.sync.TypeIds;

public abstract class AbstractSwapBuffer implements Disposable2 {

	/**
	 * Set by initialize; dispose takes and clears it under this object's monitor, so only one
	 * caller disposes it.
	 */
	private FileStorage pendingDisposable;
	private Object attachment;
	private boolean active;
	/**
	 * Page reader and writer from the StorageHolder; null until initialize runs.
	 */
	private PageAccess access;
	private Class<?> elementType;
	/**
	 * Settings that hold the memory limit for loaded buffers.
	 */
	protected final CacheSettings budget;
	private volatile Chunk[] buffers;
	// Number of elements per chunk buffer (not bytes).
	private final int elementsPerBuffer;
	// Guards one-time initialization.
	private final Object lock;
	private boolean initialized;
	// Accounted bytes for currently loaded buffers.
	private long usedBytes;
	/**
	 * Creates the per-chunk arrays of elementType that createSnapshot returns.
	 */
	private ArrayFactory.ArrayCreator allocator;

	protected AbstractSwapBuffer(Class<?> elementClass, CacheSettings settings, Chunk[] buffers,
			int elementsPerBuffer) {
		elementType = elementClass;
		if (buffers == null) {
			throw new NullArgumentException("buffers", "buffers array is null.");
		}
		// Retain settings and buffers; paging is lazy-initialized on first use.
		budget = settings;
		this.buffers = buffers;
		this.elementsPerBuffer = elementsPerBuffer;
		this.lock = new Object();
		// One-time initialization flag; nothing is accounted yet.
		this.initialized = false;
		this.usedBytes = 0L;
		allocator = ArrayFactory.create(elementClass);
	}

	/**
	 * Indexes outside 0 to buffers.length - 1 raise ArgumentOutOfRangeException.
	 */
	public final Chunk getBuffer(int index) {
		if (this.buffers == null) {
			throw new NullValueException("buffers array is null.");
		}
		if (index < 0 || index >= this.buffers.length) {
			throw new ArgumentOutOfRangeException("bufferIndex", "bufferIndex is out of range.");
		}

		return this.buffers[index];
	}

	public final Object getAttachment() {
		return attachment;
	}

	@Override
	public final void dispose() {
		DisposableBase pending;
		synchronized (this) {
			pending = this.pendingDisposable;
			this.pendingDisposable = null;
		}

		if (pending != null) {
			pending.dispose();
		}

		// The access is disposed only when it implements Disposable2, and the field keeps its
		// reference.
		PageAccess access = this.access;
		if (access instanceof Disposable2) {
			((Disposable2) access).dispose();
		}
	}

	/**
	 * Shrinking below current usage trims first: with capacity 1000, 800 bytes used and newSize
	 * 500, trimTo(500) runs before the budget becomes 500. A size of zero or less skips trimming
	 * and is stored as the budget directly.
	 */
	public final void resize(long newSize) {
		if (newSize == getCapacity())
			return;

		if (newSize > 0 && newSize < getCapacity() && newSize < usedBytes) {
			trimTo(newSize);
		}

		budget.setTimeToLive(newSize);
	}

	public abstract void ensureLoaded(Chunk chunk, int bufferIndex);

	public final void setAttachment(Object value) {
		attachment = value;
	}

	public final void setActive(boolean value) {
		active = value;
	}

	protected final void initialize() {
		// The initialized check outside the lock skips locking once set; inside the lock, a
		// non-null access means the store already exists.
		if (initialized)
			return;

		synchronized (lock) {
			// Backing paging store is created once and reused until disposal.
			if (this.access == null) {
				// The store is sized from getBufferBytes and the number of chunks.
				StorageHolder holder = new StorageHolder(this.elementType, budget, getBufferBytes(), this.buffers.length);
				access = holder.getAccess();
				pendingDisposable = holder.getStorage();
				initialized = true;
			}
		}
	}

	public final long getCapacity() {
		return budget.getTimeToLive();
	}

	protected final void setUsedBytes(long value) {
		usedBytes = value;
	}

	/**
	 * A dirty chunk with a null value is the state that QueueSwapBuffer's eviction leaves behind;
	 * all other chunks are left as they are.
	 */
	public final void loadIfNeeded(Chunk chunk, int bufferIndex) {
		if (chunk.isDirty() && chunk.getValue() == null) {
			ensureLoaded(chunk, bufferIndex);
		}
	}

	protected abstract void trimTo(long targetUsedBytes);

	public final boolean isActive() {
		return active;
	}

	protected final Chunk[] getBuffers() {
		return buffers;
	}

	protected final PageAccess getSink() {
		return access;
	}

	/**
	 * Uses the TypeIds value as bytes per element: 1024 elements at 4 give 4096.
	 */
	protected final int getBufferBytes() {
		return elementsPerBuffer * (TypeIds.idOf(this.elementType));
	}

	protected final long getUsedBytes() {
		return usedBytes;
	}

	public final Object createSnapshot() {
		// Creates a new backing array for one buffer.
		return allocator.newArray(elementsPerBuffer, attachment);
	}
}
