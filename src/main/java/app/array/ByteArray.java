/*
 * Byte array kept in chunked byte storage rather than a Java array. Element access goes through
 * storage3 and iteration through ByteTileIterator. Bulk copies validate the destination or source,
 * offsets and count before picking a path. If the other array reports isFlat false, data moves
 * between the two chunked storages. Otherwise it moves to or from the Java array that the other
 * array's getArray returns. This class reports isFlat false and returns itself from asFlatArray,
 * so copies between two ByteArrays take the chunk-to-chunk path.
 */
package app.array;

import app.cache.config.CacheSettings;
import a.a.a.x5.b.a.chunk.ChunkedArray;
import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.NullArgumentException;
import a.a.a.x5.b.a.flatarray.FlatArray;
import tiff.iterate.ByteTileIterator;

import java.util.Iterator;

public class ByteArray extends ArrayBase
		implements FlatArray<Byte> {

	/**
	 * This is the same object as the inherited storage, cast once here so each byte access needs
	 * no further cast.
	 */
	private final a.a.a.x5.b.a.chunk.ByteArray storage3;

	/**
	 * Creates array of specified length.
	 * 
	 * @param size
	 *          -- length of created array.
	 */
	public ByteArray(int size) {
		this(size, (byte) 0);
	}

	/**
	 * Creates array of specified length and assigns default value to each element.
	 * 
	 * @param size
	 *          -- length of created array.
	 */
	public ByteArray(int size, byte defaultValue) {
		this(size, defaultValue, CacheSettings.createDefaults());
	}

	/**
	 * Creates array of specified length, assigns default value and passes the cache
	 * settings to its underlying {@link ChunkedArray ChunkedArray}.
	 * 
	 * @param size
	 *          -- length of created array.
	 * @param defaultValue
	 *          -- byte value to be written to each element.
	 * @param cacheSettings
	 *          -- cache settings, or null for the defaults.
	 * @see CacheSettings
	 */
	public ByteArray(int size, byte defaultValue, CacheSettings cacheSettings) {
		super((cacheSettings != null) ? cacheSettings
				: CacheSettings.createDefaults(), new a.a.a.x5.b.a.chunk.ByteArray(size,
				cacheSettings, defaultValue));
		this.storage3 = (a.a.a.x5.b.a.chunk.ByteArray) this.storage;
	}

	public final void setByte(int index, byte value) {
		this.storage3.setByte(index, value);
	}

	@Override
	public void set(int index, Byte value) {
		// Unboxing a null Byte throws NullPointerException before storage is reached.
		this.setByte(index, value);
	}

	public Byte getByteObject(int index) {
		return this.getByte(index);
	}

	public final byte getByte(int index) {
		return this.storage3.getByte(index);
	}

	@Override
	public boolean isFlat() {
		return false;
	}

	@Override
	public Object getArray() {
		// There is no plain backing array to expose, which matches isFlat returning false; the
		// copy code only calls getArray on arrays that report isFlat true.
		throw new UnsupportedOperationException();
	}

	@Override
	public ArrayBase asFlatArray() {
		return this;
	}

	@Override
	public Byte get(int index) {
		return this.getByteObject(index);
	}

	@Override
	public final Iterator<Byte> iterator() {
		return new ByteTileIterator(this.storage3, true, false);
	}

	@Override
	public int size() {
		return this.length();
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

		// For example, with length() 10, sourceOffset 7 and count 4 are rejected (11 > 10), while
		// count 3 ends exactly at the end and passes. The negative checks above run first.
		if ((sourceOffset + count) > this.length()) {
			throw new ArgumentException("length",
					"length is greater than the number of elements from self index to the end of current array.");
		}

		if ((destOffset + count) > destAsFlat.size()) {
			throw new ArgumentException("length",
					"length is greater than the number of elements from destination index to the end of destination array.");
		}

		// A non-flat destination is reached through asFlatArray, so both sides are chunked and
		// copyRange moves the range. A flat one gives its Java array to copyOut.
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

		// These are the same bounds rules as copyTo, with this array as the destination; for
		// example, length() 10 with destOffset 8 allows a count of at most 2.
		if ((destOffset + count) > this.length()) {
			throw new ArgumentException("length",
					"length is greater than the number of elements from self index to the end of current array.");
		}

		if ((sourceOffset + count) > sourceAsFlat.size()) {
			throw new ArgumentException("length",
					"length is greater than the number of elements from source index to the end of source array.");
		}

		// The roles are reversed from copyTo: a chunked source is copied into this storage, and a
		// flat source's Java array is read by copyIn.
		if (!sourceAsFlat.isFlat()) {
			ChunkedArray.copyRange(sourceAsFlat.asFlatArray().storage,
					sourceOffset, this.storage, destOffset, count);
		} else {
			this.storage.copyIn(destOffset, sourceAsFlat.getArray(),
					sourceOffset, count);
		}
	}
}
