/*
 * Lets a java.util.zip decoder over the inner Stream's InputStream view be read through the
 * library's Stream API. read pulls decoded bytes from that decoder. Every seek, length and write
 * member throws NotSupportedException. close shuts the decoder before the inner stream. The
 * protected constructor lets a subclass supply a different decoder over the same inner stream,
 * which is how GzipStream reuses everything here.
 */
package app.lib.core.runtime.compat.system.compression;

import app.convert.NotSupportedException;
import app.io.files.Stream;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

/**
 * Reads a raw deflate body (no zlib header) from an inner stream as plain bytes. Mode 1 is
 * decompression, the mode HttpResponse opens it with; the stream is forward-only and read-only.
 * (The same stream over app.io4.SeekableStream is app.util.support.io.compression.DeflateInputStream.)
 */
public class DeflateStream extends Stream {
	private final Stream inner;
	private final InputStream decoded;
	private final int mode;

	public DeflateStream(Stream inner, int mode) {
		// Inflater(true) is the nowrap form: it expects raw deflate blocks with no zlib header and
		// no Adler-32 trailer.
		this(inner, mode, new InflaterInputStream(inner.asInputStream(), new Inflater(true)));
	}

	protected DeflateStream(Stream inner, int mode, InputStream decoded) {
		this.inner = inner;
		this.mode = mode;
		this.decoded = decoded;
	}

	/**
	 * The mode is only stored and reported; read decodes the same way whatever its value.
	 */
	public final int getMode() {
		return this.mode;
	}

	@Override
	public boolean canRead() {
		return true;
	}

	@Override
	public boolean canSeek() {
		return false;
	}

	@Override
	public boolean canWrite() {
		return false;
	}

	@Override
	public void flush() {
	}

	@Override
	public long getLength() {
		throw new NotSupportedException();
	}

	@Override
	public long getPosition() {
		throw new NotSupportedException();
	}

	@Override
	public void setPosition(long value) {
		throw new NotSupportedException();
	}

	@Override
	public long seek(long offset, int origin) {
		throw new NotSupportedException();
	}

	@Override
	public void setLength(long value) {
		throw new NotSupportedException();
	}

	@Override
	public void writeBlock(byte[] buffer, int offset, int count) {
		throw new NotSupportedException();
	}

	/** Returns 0 at the end of the data, as the other streams of the library do. */
	@Override
	public int read(byte[] buffer, int offset, int count) {
		try {
			// The decoder returns -1 at the end of the data and this maps it to 0, so callers loop
			// until 0; a count of 0 also returns 0.
			int n = this.decoded.read(buffer, offset, count);
			return n < 0 ? 0 : n;
		} catch (IOException e) {
			// Corrupt input comes from the decoder as a ZipException, which is an IOException, and
			// is rethrown unchecked since this read declares no checked exception.
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public void close() {
		try {
			this.decoded.close();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} finally {
			// The inner stream is closed in finally, so it is released even when closing the
			// decoder throws.
			this.inner.close();
		}
	}
}
