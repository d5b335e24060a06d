/*
 * Validates a copy from an Identifier's NativeArrayBuffer into a destination array and runs it
 * through ArrayCopy. copy checks the identifier and its value, then copyChecked checks the source
 * type and every range before any data moves. An ArgumentException from ArrayCopy is rethrown as
 * AccessViolationException.
 */
package app.exceptions;

import app.convert.AccessViolationException;
import app.convert.ArgumentException;
import app.convert.ArgumentNullException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.ArrayCopy;
import app.convert.ArrayView;
import app.convert.Identifier;
import app.util.support.memory.NativeArrayBuffer;
import app.util.support.runtime.Environment2;

public class ArrayCopyHelper {

	public static void copy(final Identifier source, final byte[] destinationArray, final int destinationIndex, final int count) {

		if (source == null || source.getValue() == null) {
			throw new ArgumentNullException();
		}
		// A sizeof of 1 makes destinationIndex and count plain byte counts.
		copyChecked(source, source.getValue().getByteLength(), destinationArray, 1, destinationIndex, count);
	}

	private static void copyChecked(final Identifier source, final int sourceIndex, final Object destinationArray, final int sizeof, final int destinationIndex,
	        final int length) {

		if (source == null || source.isEmpty()) {
			throw new ArgumentNullException("Destination cannot be null");
		}
		if (destinationArray == null) {
			throw new ArgumentNullException("Source cannot be null");
		}

		final var value = source.getValue();

		if (!(value instanceof NativeArrayBuffer)) {
			throw new ArgumentException("invalid type of source", "source");
		}

		final var buffer = (NativeArrayBuffer) value;
		final var data = ArrayView.wrap(value.getArray());
		final var target = ArrayView.wrap(destinationArray);

		if (length < 0) {
			throw new ArgumentOutOfRangeException("length", "Non-negative number required.");
		}

		// With 10 source elements and length 4, sourceIndex may be at most 6; comparing against
		// count minus length avoids adding the index to the length.
		if (sourceIndex > data.getCount() - length) {
			throw new ArgumentOutOfRangeException("Source array was not long enough");
		}

		if (destinationIndex < 0) {
			throw new ArgumentOutOfRangeException("destinationStartIndex", "Non-negative number required.");
		}

		if (destinationIndex > target.getCount() - length) {
			throw new ArgumentOutOfRangeException("Destination array was not long enough");
		}

		if (value.getByteLength() > (data.getCount() - length) * buffer.getElementSize()) {
			throw new ArgumentOutOfRangeException("Source array was not long enough");
		}

		// The destination index and the length are scaled by sizeof into the byte offset and byte
		// count that ArrayCopy receives; with sizeof 4, index 3 and length 2 give offset 12 and 8
		// bytes.
		final int byteOffset = destinationIndex * sizeof;
		final int byteCount = length * sizeof;

		try {
			ArrayCopy.copy(data, sourceIndex, target, byteOffset, byteCount);
		} catch (final ArgumentException ex) {
			throw new AccessViolationException("Cannot read. Address inaccessible");
		}
	}

	/**
	 * Delegates to Environment2.
	 */
	public static int getDefaultSize() {
		return Environment2.getDefaultSize();
	}
}
