/*
 * Inflates zlib data pulled from an inner stream, as a read-only, forward-only stream. Only mode 1
 * is accepted; any other mode, and every seek, length, position or write call, throws
 * NotSupportedException. dispose disposes the inner stream before the base stream.
 */
package app.compression;

import app.convert.NotSupportedException;
import app.io.files.Stream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

/**
 * A zlib stream (RFC 1950: a two-byte header, a deflate body and an Adler-32 check) over an inner
 * stream. Mode 1 decompresses, the mode RiffFile opens its compressed chunks with; it is read-only
 * and forward-only.
 */
public class CompressorLzw extends Stream
{
	private final Stream inner;
	private final InputStream decoded;

	public CompressorLzw(Stream inner, int mode)
	{
		if (mode != 1)
		{
			throw new NotSupportedException();
		}
		this.inner = inner;
		// Inflater(false) expects the zlib header and checks the Adler-32 trailer, so raw deflate
		// data fails.
		this.decoded = new InflaterInputStream(inner.asInputStream(), new Inflater(false));
	}

	@Override
	public boolean canRead()
	{
		return true;
	}

	@Override
	public boolean canSeek()
	{
		return false;
	}

	@Override
	public boolean canWrite()
	{
		return false;
	}

	@Override
	public void flush()
	{
	}

	@Override
	public long getLength()
	{
		throw new NotSupportedException();
	}

	@Override
	public long getPosition()
	{
		throw new NotSupportedException();
	}

	@Override
	public void setPosition(long value)
	{
		throw new NotSupportedException();
	}

	/** Returns 0 at the end of the compressed data. */
	@Override
	public int read(byte[] buffer, int offset, int count)
	{
		try
		{
			int n = decoded.read(buffer, offset, count);
			// InflaterInputStream signals the end with -1; it is turned into 0, so callers loop
			// until they get 0.
			return n < 0 ? 0 : n;
		}
		catch (IOException e)
		{
			// Corrupt data surfaces as an IOException and is rethrown unchecked, because this
			// override does not declare IOException.
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public long seek(long offset, int origin)
	{
		throw new NotSupportedException();
	}

	@Override
	public void setLength(long value)
	{
		throw new NotSupportedException();
	}

	@Override
	public void writeBlock(byte[] buffer, int offset, int count)
	{
		throw new NotSupportedException();
	}

	@Override
	public void dispose()
	{
		inner.dispose();
		super.dispose();
	}
}
