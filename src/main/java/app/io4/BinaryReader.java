/*
 * Reads raw bytes and little-endian integers from a readable SeekableStream. The fixed-size
 * integer readers fill the shared scratch buffer through ensureAvailable and then assemble its
 * first bytes, so each call overwrites the bytes of the previous one. read and readBytes go to the
 * stream directly. Disposing closes the stream and nulls it, after which read and readBytes fail
 * with ObjectDisposedException.
 */
package app.io4;

import app.convert.ArgumentException;
import app.convert.ArgumentNullException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.ArrayCopy;
import app.convert.ArrayView;
import app.convert.Disposable2;
import app.convert.ObjectDisposedException;
import encoding.unicode.Decoder;
import encoding.unicode.TextEncoding;

/** Reads little-endian encoding. */
public class BinaryReader implements Disposable2 {
	private TextEncoding encoding;
	private SeekableStream stream;
	private byte[] buffer;
	private char[] chars;
	private boolean disposed;
	private Decoder decoder;

	public BinaryReader(final SeekableStream input) {
		this(input, TextEncoding.getDefault());
	}

	public BinaryReader(final SeekableStream input, final TextEncoding encoding) {

		if (input == null || encoding == null) {
			throw new ArgumentNullException("Input or Encoding is a null reference.");
		}
		if (!input.canRead()) {
			throw new ArgumentException("The stream doesn't support reading.");
		}
		stream = input;
		this.encoding = encoding;
		decoder = this.encoding.getDecoder();

		// The scratch buffer holds at least 16 bytes, or more when one character can encode to
		// more, so the eight bytes that readInt64 needs always fit.
		final int minByteBufferSize = 16;
		final int maxChara = encoding.getMaxByteCount(1);
		final int byteBufferSize = Math.max(minByteBufferSize, maxChara);
		buffer = new byte[byteBufferSize];
	}

	private void releaseResources(final boolean disposing) {

		if (stream != null) {
			stream.close();
		}
		disposed = true;

		buffer = null;
		encoding = null;
		stream = null;
		chars = null;
	}

	/**
	 * Fills buffer[0..requiredSize) or throws. A request larger than the buffer fails first, and a
	 * zero-byte read before the count is reached raises EndOfStreamException instead of returning
	 * partial data.
	 */
	private void ensureAvailable(final int requiredSize) {

		if (requiredSize > buffer.length) {
			throw new ArgumentOutOfRangeException("numBytes");
		}
		if (disposed) {
			throw new ObjectDisposedException("BinaryReader", "Cannot read from a closed BinaryReader.");
		}
		if (stream == null) {
			throw new FileIOException("Stream is invalid");
		}

		// Each pass asks only for the bytes still missing and appends them at done.
		int done = 0;
		do {
			final int r = stream.read(buffer, done, requiredSize - done);
			if (r == 0) {
				throw new EndOfStreamException();
			}
			done += r;
		} while (done < requiredSize);
	}

	public SeekableStream getStream() {
		return stream;
	}

	public void close() {
		releaseResources(true);
		disposed = true;
	}

	@Override
	public void dispose() {
		releaseResources(true);
	}

	/**
	 * Validates the arguments, then forwards a single stream read, which may return fewer than
	 * count bytes.
	 */
	public int read(final byte[] buffer, final int index, final int count) {

		if (stream == null) {

			if (disposed) {
				throw new ObjectDisposedException("BinaryReader", "Cannot read from a closed BinaryReader.");
			}
			throw new FileIOException("Stream is invalid");
		}
		if (buffer == null) {
			throw new ArgumentNullException("buffer is null");
		}
		if (index < 0) {
			throw new ArgumentOutOfRangeException("index is less than 0");
		}
		if (count < 0) {
			throw new ArgumentOutOfRangeException("count is less than 0");
		}
		if (buffer.length - index < count) {
			throw new ArgumentException("buffer is too small");
		}
		return stream.read(buffer, index, count);
	}

	public byte[] readBytes(final int count) {

		if (stream == null) {

			if (disposed) {
				throw new ObjectDisposedException("BinaryReader", "Cannot read from a closed BinaryReader.");
			}
			throw new FileIOException("Stream is invalid");
		}
		if (count < 0) {
			throw new ArgumentOutOfRangeException("count is less than 0");
		}

		// Reads repeatedly until count bytes arrive or the stream returns 0. On an early end the
		// result is trimmed, so asking for 10 bytes with 6 left yields a 6-byte array.
		final var result = new byte[count];
		int numRead = 0;
		while (numRead < count) {

			final int n = stream.read(result, numRead, count - numRead);
			if (n == 0) {
				break;
			}
			numRead += n;
		}

		if (numRead != count) {

			final var readBytes = new byte[numRead];
			ArrayCopy.copy(ArrayView.wrap(result), 0, ArrayView.wrap(readBytes), 0, numRead);
			return readBytes;
		}
		return result;
	}

	public int readInt32() {

		ensureAvailable(4);
		// Byte 0 is the least significant; bytes 01 00 00 80 give 0x80000001, which is negative as
		// an int.
		return (buffer[0] & 0xFF) | ((buffer[1] & 0xFF) << 8) | ((buffer[2] & 0xFF) << 16) | ((buffer[3] & 0xFF) << 24);
	}

	public int readInt16() {

		ensureAvailable(2);
		// The low 16 bits are assembled and sign-extended through short: bytes FF FF give -1.
		return (short) ((buffer[0] & 0xFF) | ((buffer[1] & 0xFF) << 8));
	}

	public long readUInt32() {
		// Masking with 0xFFFF_FFFFL removes the sign extension, so bytes FF FF FF FF, read as -1,
		// become 4294967295.
		return readInt32() & 0xFFFF_FFFFL;
	}

	public long readInt64() {

		ensureAvailable(8);
		// Each half is built in long arithmetic so the shift by 24 does not sign-extend; the high
		// half is then moved up 32 bits.
		final var t1 = (buffer[0] & 0xFFL) | ((buffer[1] & 0xFFL) << 8) | ((buffer[2] & 0xFFL) << 16) | ((buffer[3] & 0xFFL) << 24);
		final var t2 = (buffer[4] & 0xFFL) | ((buffer[5] & 0xFFL) << 8) | ((buffer[6] & 0xFFL) << 16) | ((buffer[7] & 0xFFL) << 24);

		return (t2 << 32) | t1;
	}

	public byte readByte() {

		ensureAvailable(1);
		return buffer[0];
	}

}
