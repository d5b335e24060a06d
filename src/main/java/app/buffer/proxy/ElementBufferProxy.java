/*
 * Adapts a FlatArray delegate behind the proxy offset: each setOffset reaches reallocate, which
 * chooses the backing store. A non-positive offset asks for a plain flat array in memory, with a
 * fallback to an unlimited GenericArray on OutOfMemoryError. A positive offset becomes the byte
 * budget of a settings-backed GenericArray. Element access, sizing and iteration pass straight to
 * the delegate, and viewRange hands out paged BufferView slices through PageIterator. When the
 * tracker rectangle is set, it fixes the element count and the capacity rounding.
 */
package app.buffer.proxy;

import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.NullValueException;
import a.a.a.x5.b.a.alloc.MemoryScope;
import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.Guid;
import a.a.a.x5.b.a.flatarray.AbstractFlatArray;
import a.a.a.x5.b.a.flatarray.FlatArray;
import a.a.a.x5.collections.Enumerable;
import app.array.ArrayBase;
import app.array.GenericArray;
import app.cache.config.CacheSettings;
import app.geometry.util.BufferUtil;
import app.imaging.IntRect;
import app.io.PathUtils;
import app.stream.paging.PageIterator;
import core.sync.Instances;
import core.sync.TypeIds;

import java.util.Iterator;

public class ElementBufferProxy<T> extends AbstractProxyBuffer<T> implements FlatArray<T> {

	/**
	 * Null until the first setOffset call reaches reallocate, and null again after
	 * disposeUnmanaged.
	 */
	private FlatArray<T> delegate;
	private Class<T> elementType;
	private int elementCount;
	private final IntRect bufferTracker;
	/**
	 * Decides whether an OutOfMemoryError during flat allocation may fall back to GenericArray;
	 * reallocate sets it to true at the end of every call.
	 */
	private boolean fallbackEnabled;
	/**
	 * Written into every slot of a fresh flat array unless it equals the cached instance for
	 * elementType.
	 */
	private final Object fillValue;

	public ElementBufferProxy(Class<T> elementClass, Guid releaseGroup, MemoryScope timeSource, int count, boolean allowFallback, T initialValue) {
		this(elementClass, releaseGroup, timeSource, allowFallback, initialValue);
		this.elementType = elementClass;
		this.elementCount = count;
	}

	/**
	 * After standardize, the element count is width times height, so a 4x3 rect gives 12 elements;
	 * copyTo then fills bufferTracker from the rect.
	 */
	public ElementBufferProxy(Class<T> elementClass, Guid releaseGroup, MemoryScope timeSource, IntRect tracker, boolean allowFallback, T initialValue) {
		this(elementClass, releaseGroup, timeSource, allowFallback, initialValue);
		tracker.standardize();
		this.elementCount = tracker.width() * tracker.height();
		tracker.copyTo(bufferTracker);
	}

	private ElementBufferProxy(Class<T> elementClass, Guid releaseGroup, MemoryScope timeSource, boolean allowFallback, T initialValue) {
		super(releaseGroup, timeSource);
		this.bufferTracker = new IntRect();
		this.elementType = elementClass;
		this.fallbackEnabled = allowFallback;
		this.fillValue = initialValue;
	}

	/**
	 * The time-to-live holds the byte budget, and the TypeIds value acts as bytes per element.
	 * With capacity 1000 and size 4, maxLength is 250: 100 elements fit, so capacity becomes 400,
	 * while 300 elements at width 60 round 250 down to 240 whole rows, giving 960.
	 */
	private CacheSettings createAllocator(Class<T> elementClass, long budgetBytes) {
		CacheSettings settings = CacheSettings.createDefaults();
		settings.setPolicyName(PathUtils.getCurrentDirectory());
		settings.setTimeToLive(budgetBytes);
		if (bufferTracker.width() > 0 && bufferTracker.height() > 0) {
			int elementSize = TypeIds.idOf(elementClass);
			int maxLength = settings.getCapacity() / elementSize;
			if (this.elementCount < maxLength) {
				settings.setCapacity(elementSize * this.elementCount);
			}
			else {
				// Integer division drops any partial row, so the capacity covers whole tracker
				// rows only.
				maxLength = maxLength / bufferTracker.width() * bufferTracker.width();
				settings.setCapacity(maxLength * elementSize);
			}
		}

		return settings;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final void reallocate(long previousSize, long newSize) {
		if (newSize <= 0) {
			/* no limit: move the content into a plain in-memory array */
			if (this.delegate == null || this.delegate.isFlat() == false) {
				// Runs only when no delegate exists or the current one is not flat; a delegate
				// that is already flat is left as it is.
				try {
					AbstractFlatArray array = AbstractFlatArray.create(this.elementType, this.elementCount);
					// Existing content is copied across and the old store released; a brand-new
					// array is filled only when fillValue differs from the cached default
					// instance.
					if (this.delegate != null) {
						BufferUtil.copyAll(this.delegate, (FlatArray<T>)array, this.elementCount);
						BufferUtil.release(this.delegate);
					} else if (ArrayUtil.isEqualTo(this.fillValue, Instances.cachedInstance(this.elementType)) == false) {
						for (int i = 0; i < this.elementCount; ++i) {
							array.set(i, this.fillValue);
						}
					}

					this.delegate = (FlatArray<T>)array;
				} catch (OutOfMemoryError e) {
					// On the first reallocate the constructor flag decides; later calls always
					// fall back, since the flag is set to true at the end.
					if (this.fallbackEnabled == false) {
						throw e;
					}

					ArrayBase array;
					if (this.delegate != null) {
						// An existing non-flat delegate is kept and its capacity lifted to
						// Long.MAX_VALUE.
						array = (ArrayBase) this.delegate;
						array.setCapacity(Long.MAX_VALUE);
					} else {
						array = new GenericArray(this.elementType, this.elementCount, this.fillValue, this.createAllocator(this.elementType, Long.MAX_VALUE));
						this.delegate = (FlatArray<T>)array;
					}

					// The unlimited path sets this flag to true; the limited path below sets it to
					// false.
					array.setFlag(true);
				}
			}
		} else if (newSize != previousSize) {
			/* limited: move a plain array into a settings-backed one, or update the existing one */
			if (this.delegate != null && this.delegate.isFlat()) {
				// Copies the flat content into a new GenericArray budgeted at newSize; equal
				// positive sizes skip this whole branch.
				GenericArray array = new GenericArray(this.elementType, this.elementCount, this.fillValue, this.createAllocator(this.elementType, newSize));
				BufferUtil.copyAll(this.delegate, (FlatArray<T>)array, this.elementCount);
				this.delegate = (FlatArray<T>)array;
			} else if (this.delegate != null) {
				// A settings-backed delegate only gets the new capacity; the cast expects every
				// non-flat delegate to be an ArrayBase.
				ArrayBase array = (ArrayBase) this.delegate;
				array.setCapacity(newSize);
				array.setFlag(false);
			} else {
				GenericArray array = new GenericArray(this.elementType, this.elementCount, this.fillValue, this.createAllocator(this.elementType, newSize));
				this.delegate = (FlatArray<T>)array;
			}
		}

		// From here on, allocation failures on the unlimited path fall back instead of throwing.
		this.fallbackEnabled = true;
	}

	/**
	 * Checks in order: a delegate exists, start is non-negative, count is non-negative, and the
	 * range fits the delegate size; start 90 with count 20 on 100 elements throws
	 * ArgumentException.
	 */
	public final Enumerable<BufferView<T>> viewRange(int startElement, int elementCount, boolean firstHalfOnly, boolean validate) {
		if (this.delegate == null) {
			throw new NullValueException("Internal buffer is empty");
		}

		if (startElement < 0) {
			throw new ArgumentOutOfRangeException("offset", "offset is less than the lower bound of the buffer.");
		}

		if (elementCount < 0) {
			throw new ArgumentOutOfRangeException("count", "count is less than zero.");
		}

		if (startElement + elementCount > this.delegate.size()) {
			throw new ArgumentException("count", "count is greater than the number of elements from offset to the end of the buffer.");
		}

		return new PageIterator(this.elementType, this.delegate, bufferTracker, startElement, elementCount, firstHalfOnly, validate);
	}

	public final Enumerable<BufferView<T>> viewAll(boolean firstHalfOnly) {
		// Covers all elementCount elements with validation turned on.
		return this.viewRange(0, this.elementCount, firstHalfOnly, true);
	}

	public IntRect getTracker() {
		return bufferTracker;
	}

	public final FlatArray<T> getDelegate() {
		return delegate;
	}

	@Override
	public boolean isFlat() {
		return this.delegate != null && this.delegate.isFlat();
	}

	@Override
	public Object getArray() {
		return this.delegate.getArray();
	}

	@Override
	public ArrayBase asFlatArray() {
		return this.delegate.asFlatArray();
	}

	@Override
	public final T get(int index) {
		// Element access needs a delegate, which only reallocate assigns.
		return this.delegate.get(index);
	}

	@Override
	public final Iterator<T> iterator() {
		return this.delegate.iterator();
	}

	@Override
	public final int size() {
		return this.delegate.size();
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void set(int index, Object value) {
		this.delegate.set(index, (T) value);
	}

	@Override
	protected final void disposeUnmanaged() {
		BufferUtil.release(this.delegate);
		this.delegate = null;
		super.disposeUnmanaged();
	}
}
