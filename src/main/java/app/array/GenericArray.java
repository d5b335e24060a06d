/*
 * Array of objects of type T kept in TypedArray2 chunked storage, built from an element class, a
 * size and a default value. Element access goes through storage2 and iteration through
 * GenericTileIterator, with iterator and enumerator returning the same kind of object. Bulk copies
 * follow the same checks and the same choice between chunk-to-chunk copying and Java-array copying
 * as the byte array. This class reports isFlat false and returns itself from asFlatArray.
 */
package app.array;

import app.cache.config.CacheSettings;
import a.a.a.x5.b.a.chunk.ChunkedArray;
import a.a.a.x5.b.a.chunk.TypedArray2;
import a.a.a.x5.collections.Enumerable;
import a.a.a.x5.collections.Enumerator;
import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.NullArgumentException;
import a.a.a.x5.b.a.flatarray.FlatArray;
import tiff.iterate.GenericTileIterator;

import java.util.Iterator;

public class GenericArray<T> extends ArrayBase
		implements FlatArray<T>, Enumerable<T> {

	private final Class<T> elementType;
	private TypedArray2<T> storage2;

	public GenericArray(final Class<T> elementType, int size, T defaultValue, CacheSettings context) {
		// A null context becomes defaults for the base class, while TypedArray2 receives the
		// argument as passed.
		super(((context != null) ? context : CacheSettings.createDefaults()),
				new TypedArray2<T>(size, context, elementType, defaultValue));
		this.elementType = elementType;
		// This is the same object as the inherited storage, cast once so item access needs no cast
		// per call.
		this.storage2 = (TypedArray2<T>) this.storage;
	}

	public final void setElement(int index, Object value) {
		this.storage2.setItem(index, value);
	}

	public final Object getElement(int index) {
		return this.storage2.getItem(index);
	}

	@Override
	public boolean isFlat() {
		return false;
	}

	@Override
	public Object getArray() {
		return null;
	}

	@Override
	public ArrayBase asFlatArray() {
		return this;
	}

	@Override
	public T get(int index) {
		// Because of erasure this cast is not checked at run time, so an element of the wrong type
		// fails only where the caller uses it as T.
		return (T) this.getElement(index);
	}

	@Override
	public final Enumerator<T> enumerator() {
		return new GenericTileIterator<T>(this.storage2, true);
	}

	@Override
	public Iterator iterator() {
		// This returns the same GenericTileIterator as enumerator, so both forms of iteration
		// behave alike.
		return this.enumerator();
	}

	@Override
	public int size() {
		return this.length();
	}

	@Override
	public void set(int index, Object value) {
		this.setElement(index, value);
	}

	@Override
	public final void copyTo(int sourceOffset, FlatArray destAsFlat,
			int destOffset, int count) {
		if (destAsFlat == null) {
			throw new NullArgumentException("destArray",
					"destination array is null.");
		}

		if (sourceOffset < 0) {
			throw new ArgumentOutOfRangeException("selfIndex",
					"self index is less than the lower bound of current array.");
		}

		if (destOffset < 0) {
			throw new ArgumentOutOfRangeException("selfIndex",
					"destination index is less than the lower bound of destination array.");
		}

		if (count < 0) {
			throw new ArgumentOutOfRangeException("length",
					"length is less than zero.");
		}

		// For example, with length() 10, sourceOffset 6 and count 5 are rejected (11 > 10), while
		// count 4 reaches the end exactly and is allowed.
		if ((sourceOffset + count) > this.length()) {
			throw new ArgumentException("length",
					"length is greater than the number of elements from self index to the end of current array.");
		}

		if ((destOffset + count) > destAsFlat.size()) {
			throw new ArgumentException("length",
					"length is greater than the number of elements from destination index to the end of destination array.");
		}

		// A non-flat destination is reached through asFlatArray, so both sides are chunked
		// storages and copyRange moves the elements. A flat destination instead gives its Java
		// array to copyOut.
		if (!destAsFlat.isFlat()) {
			ChunkedArray.copyRange(this.storage, sourceOffset,
					destAsFlat.asFlatArray().storage, destOffset, count);
		} else {
			this.storage.copyOut(sourceOffset, destAsFlat.getArray(),
					destOffset, count);
		}
	}

	@Override
	public final void copyFrom(int destOffset, FlatArray sourceAsFlat,
			int sourceOffset, int count) {
		if (sourceAsFlat == null) {
			throw new NullArgumentException("sourceArray",
					"source array is null.");
		}

		if (destOffset < 0) {
			throw new ArgumentOutOfRangeException("selfIndex",
					"self index is less than the lower bound of current array.");
		}

		if (sourceOffset < 0) {
			throw new ArgumentOutOfRangeException("selfIndex",
					"source index is less than the lower bound of source array.");
		}

		if (count < 0) {
			throw new ArgumentOutOfRangeException("length",
					"length is less than zero.");
		}

		// This is the same rule as copyTo but applied to this array as the target, followed by the
		// source-side limit.
		if ((destOffset + count) > this.length()) {
			throw new ArgumentException("length",
					"length is greater than the number of elements from self index to the end of current array.");
		}

		if ((sourceOffset + count) > sourceAsFlat.size()) {
			throw new ArgumentException("length",
					"length is greater than the number of elements from source index to the end of source array.");
		}

		// A chunked source is copied chunk to chunk into this storage, and a flat source's Java
		// array is read by copyIn.
		if (!sourceAsFlat.isFlat()) {
			ChunkedArray.copyRange(sourceAsFlat.asFlatArray().storage,
					sourceOffset, this.storage, destOffset, count);
		} else {
			this.storage.copyIn(destOffset, sourceAsFlat.getArray(),
					sourceOffset, count);
		}
	}
}
