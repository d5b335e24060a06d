/*
 * Writes bytes to a writable SeekableStream, and offers a shared Default instance over
 * SeekableStream.Null. writeByte stages its value in a 16-byte scratch buffer, while the array
 * writers pass caller arrays straight through. Closing or disposing closes the stream and marks
 * the writer closed; only seek and writeRange check that flag.
 */
package app.io4;

import app.convert.ArgumentException;
import app.convert.ArgumentNullException;
import app.convert.Disposable2;
import app.convert.ObjectDisposedException;
import encoding.unicode.TextEncoding;

public class BinaryWriter implements Disposable2 {
	public static BinaryWriter Default = new BinaryWriter();

	private byte[] buffer;
	private boolean closed;
	private SeekableStream stream;
	private TextEncoding encoding;

	protected BinaryWriter() {
		this(SeekableStream.Null, TextEncoding.getDefault());
	}

	public BinaryWriter(final SeekableStream output) {
		this(output, TextEncoding.getDefault());
	}

	public BinaryWriter(final SeekableStream output, final TextEncoding encoding) {

		if (output == null) {
			throw new ArgumentNullException("output");
		}
		if (encoding == null) {
			throw new ArgumentNullException("encoding");
		}
		if (!output.canWrite()) {
			throw new ArgumentException("Stream does not support writing or already closed.");
		}
		stream = output;
		this.encoding = encoding;
		// Only buffer[0] is used by the methods shown.
		buffer = new byte[16];
	}

	private void releaseResources(final boolean disposing) {

		// The stream field stays set after closing, so getStream still returns the same object.
		final var stream = this.stream;
		if (stream != null) {
			stream.close();
		}
		buffer = null;
		encoding = null;
		closed = true;
	}

	public SeekableStream getStream() {
		// Flushing first pushes bytes written so far to the stream before a caller uses the stream
		// directly.
		flush();
		return stream;
	}

	public void close() {
		releaseResources(true);
	}

	public void flush() {
		stream.flush();
	}

	public long seek(final int offset, final int origin) {

		if (closed) {
			throw new ObjectDisposedException("BinaryWriter", "Cannot seek a closed BinaryWriter");
		}
		return stream.seek(offset, origin);
	}

	@Override
	public void dispose() {
		releaseResources(true);
	}

	public void writeByte(final byte value) {

		buffer[0] = value;
		stream.write(buffer, 0, 1);
	}

	/**
	 * Writes the entire array; a null array fails at buffer.length with NullPointerException.
	 */
	public void writeBytes(final byte[] buffer) {
		stream.write(buffer, 0, buffer.length);
	}

	public void writeRange(final byte[] buffer, final int index, final int count) {

		if (closed) {
			throw new ObjectDisposedException("BinaryWriter", "Cannot write to a closed BinaryWriter");
		}

		if (buffer == null) {
			throw new ArgumentNullException("buffer");
		}

		stream.write(buffer, index, count);
	}

}
