/*
 * Buffers reads and writes over another SeekableStream through one byte array that works in either
 * read mode or write mode. In write mode, writePosition counts the bytes waiting to be written and
 * readLimit is 0. In read mode, readLimit is the number of bytes read ahead and writePosition
 * marks the next unread one. Switching mode, seeking or changing the length calls flush first,
 * which writes pending bytes or moves the inner stream, then empties the buffer.
 */
package app.io4;

import app.convert.ArgumentException;
import app.convert.ArgumentNullException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.ArrayCopy;
import app.convert.ArrayView;
import app.convert.NotSupportedException;
import app.convert.ObjectDisposedException;

public final class BufferedStream extends SeekableStream {

	private boolean closed;
	private SeekableStream innerStream;
	private boolean readMode;
	private byte[] buffer;
	private int readLimit;
	private int writePosition;

	/**
	 * bufferSize must be positive, and the wrapped stream must allow reading or writing.
	 */
	public BufferedStream(final SeekableStream stream, final int bufferSize) {

		closed = false;
		if (stream == null) {
			throw new ArgumentNullException("stream");
		}
		if (bufferSize <= 0) {
			throw new ArgumentOutOfRangeException("bufferSize", "<= 0");
		}
		if (!stream.canRead() && !stream.canWrite()) {
			throw new ObjectDisposedException("Cannot access a closed Stream.");
		}
		innerStream = stream;
		buffer = new byte[bufferSize];
	}

	private void checkNotClosed() {

		if (closed) {
			throw new ObjectDisposedException("BufferedStream", "Stream is closed");
		}
	}

	@Override
	public final void writeByte(final byte value) {

		checkNotClosed();
		if (!innerStream.canWrite()) {
			throw new NotSupportedException("Cannot write to stream");
		}
		if (readMode) {
			flush();
			readMode = false;
		} else if (writePosition >= buffer.length - 1) {
			flush();
		}
		buffer[writePosition++] = value;
	}

	@Override
	public final boolean canRead() {
		return innerStream.canRead();
	}

	@Override
	public final boolean canSeek() {
		return innerStream.canSeek();
	}

	@Override
	public final boolean canWrite() {
		return innerStream.canWrite();
	}

	@Override
	protected final void releaseResources(final boolean disposing) {

		// A second close returns at once, so the inner stream is closed only once.
		if (closed) {
			return;
		}

		// Pending writes are pushed out before the inner stream closes.
		if (buffer != null) {
			flush();
		}
		innerStream.close();

		buffer = null;
		closed = true;
	}

	@Override
	public final void flush() {

		checkNotClosed();
		if (readMode) {

			// The inner stream is moved to position() before the read-ahead bytes are dropped by
			// the counter reset below.
			if (canSeek()) {
				innerStream.setPosition(position());
			}

		} else { // write mode
			if (writePosition > 0) {
				innerStream.write(buffer, 0, writePosition);
			}
		}
		readLimit = 0;
		writePosition = 0;
	}

	@Override
	public final long getLength() {
		flush();
		return innerStream.length();
	}

	@Override
	public final long getPosition() {
		checkNotClosed();
		// Buffered bytes shift the inner position. In read mode, with the inner stream at 100,
		// readLimit 64 and writePosition 10, this gives 100 - 54 = 46. In write mode, with
		// readLimit 0 and 5 pending bytes, it gives 105.
		return innerStream.position() - (long) (readLimit - writePosition);
	}

	@Override
	public final int read(final byte[] array, int offset, final int count) {

		if (array == null) {
			throw new ArgumentNullException("array");
		}
		checkNotClosed();
		if (!innerStream.canRead()) {
			throw new NotSupportedException("Cannot read from stream");
		}
		if (offset < 0) {
			throw new ArgumentOutOfRangeException("offset", "< 0");
		}
		if (count < 0) {
			throw new ArgumentOutOfRangeException("count", "< 0");
		}
		if (array.length - offset < count) {
			throw new ArgumentException("array.Length - offset < count");
		}
		int result;
		if (!readMode) {
			flush();
			readMode = true;
		}
		// The whole request is already buffered; consuming the last buffered byte resets both
		// counters to 0.
		if (count <= readLimit - writePosition) {

			ArrayCopy.copy(ArrayView.wrap(buffer), writePosition, ArrayView.wrap(array), offset, count);

			writePosition += count;
			if (writePosition == readLimit) {
				writePosition = readLimit = 0;
			}
			result = count;

		} else {

			// Read remaining buffer
			final int readBuffer = readLimit - writePosition;
			ArrayCopy.copy(ArrayView.wrap(buffer), writePosition, ArrayView.wrap(array), offset, readBuffer);

			writePosition = readLimit = 0;
			offset += readBuffer;

			// Requests of a buffer's length or more bypass the buffer, and smaller ones refill it.
			// With a 16-byte buffer, 5 bytes left and count 30, five bytes come from the buffer
			// and 25 are read straight into array.
			final int remainingToRead = count - readBuffer;
			if (remainingToRead >= buffer.length) {
				result = readBuffer + innerStream.read(array, offset, remainingToRead);
			} else {

				readLimit = innerStream.read(buffer, 0, buffer.length);
				// If the refill brought more than was needed, the rest stays buffered from
				// writePosition. Otherwise everything read is handed over and the buffer is left
				// empty.
				if (remainingToRead < readLimit) {
					ArrayCopy.copy(ArrayView.wrap(buffer), 0, ArrayView.wrap(array), offset, remainingToRead);
					result = readBuffer + remainingToRead;
					writePosition = remainingToRead;
				} else {
					ArrayCopy.copy(ArrayView.wrap(buffer), 0, ArrayView.wrap(array), offset, readLimit);
					result = readBuffer + readLimit;
					readLimit = 0;
				}
			}
		}
		return result;
	}

	@Override
	public final int readByte() {

		int result;

		checkNotClosed();
		if (!innerStream.canRead()) {
			throw new NotSupportedException("Cannot read from stream");
		}
		if (!readMode) {
			flush();
			readMode = true;
		}
		if (1 <= readLimit - writePosition) {
			result = buffer[writePosition++] & 0xFF;
		} else {

			if (writePosition >= readLimit) {
				writePosition = readLimit = 0;
			}
			// Returns -1 when the refill yields no bytes; any other result is an unsigned value
			// from 0 to 255.
			readLimit = innerStream.read(buffer, 0, buffer.length);
			if (readLimit <= 0) {
				result = -1;
			} else {
				result = buffer[writePosition++] & 0xFF;
			}
		}
		return result;
	}

	@Override
	public final long seek(final long offset, final int origin) {

		checkNotClosed();
		if (canSeek()) {

			flush();
			return innerStream.seek(offset, origin);

		} else {
			throw new NotSupportedException("Non seekable stream.");
		}
	}

	@Override
	public final void setLength(final long value) {

		checkNotClosed();

		if (value < 0) {
			throw new ArgumentOutOfRangeException("value must be positive");
		}

		if (!innerStream.canWrite() && !innerStream.canSeek()) {
			throw new NotSupportedException("the stream cannot seek nor write.");
		}

		if (innerStream == null || innerStream.canRead() == false && innerStream.canWrite() == false) {
			throw new FileIOException("the stream is not open");
		}

		flush();
		innerStream.setLength(value);
		final var pos = position();
		// Shrinking the stream below the current position pulls the position back to the new end.
		if (pos > value) {
			setPosition(value);
		}
	}

	@Override
	public final void write(final byte[] array, final int offset, final int count) {

		if (array == null) {
			throw new ArgumentNullException("array");
		}
		checkNotClosed();
		if (!innerStream.canWrite()) {
			throw new NotSupportedException("Cannot write to stream");
		}
		if (offset < 0) {
			throw new ArgumentOutOfRangeException("offset", "< 0");
		}
		if (count < 0) {
			throw new ArgumentOutOfRangeException("count", "< 0");
		}
		if (array.length - offset < count) {
			throw new ArgumentException("array.Length - offset < count");
		}
		if (readMode) {
			flush();
			readMode = false;
		}

		// A write that would fill or overflow the remaining space goes straight to the inner
		// stream, after pending bytes are flushed so the order holds. With a 16-byte buffer and 10
		// bytes pending, count 6 is written directly, while count 5 is buffered and leaves
		// writePosition at 15. Counts larger than the buffer always go direct.
		final int numBytes = buffer.length - count;
		if (writePosition >= numBytes) {

			flush();
			innerStream.write(array, offset, count);

		} else {
			ArrayCopy.copy(ArrayView.wrap(array), offset, ArrayView.wrap(buffer), writePosition, count);

			writePosition += count;
		}
	}

	@Override
	public final void setPosition(final long pos) {

		// In read mode, a target inside the already consumed part of the buffer moves
		// writePosition back without touching the inner stream.
		if (pos < position() && position() - pos <= writePosition && readMode) {

			writePosition -= (int) (position() - pos);
			return;
		}

		// Likewise, a forward target short of readLimit skips ahead inside the buffer. Any other
		// target flushes and repositions the inner stream.
		if (pos > position() && pos - position() < readLimit - writePosition && readMode) {

			writePosition += (int) (pos - position());
			return;
		}

		flush();
		innerStream.setPosition(pos);
	}
}
