/*
 * Compresses bytes with java.util.zip.Deflater and reuses CompressorLzw for everything else.
 * writeBlock passes each block to encode, which feeds the deflater and writes its output to the
 * inner stream. finish, dispose or compress then call finishEncoding once, which flushes the last
 * data.
 */
package app.imaging.compression;

import app.io.files.Stream;

import java.util.zip.Deflater;

/**
 * Compresses what is written into it onto an inner stream as zlib data (RFC 1950, deflate of
 * RFC 1951), the form that TIFF's Deflate compression and PDF's FlateDecode read. It is the
 * CompressorLzw stream with the deflate coder in place of the LZW one.
 */
public class CompressorDeflate extends CompressorLzw
{
	private final Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION);
	private final byte[] chunk = new byte[8192];

	public CompressorDeflate(Stream stream, int mode, boolean leaveOpen)
	{
		super(stream, mode, leaveOpen);
	}

	@Override
	protected void encode(byte[] buffer, int offset, int count)
	{
		this.deflater.setInput(buffer, offset, count);
		// Draining until needsInput means all of the block has been consumed when encode returns.
		while (!this.deflater.needsInput())
		{
			drain();
		}
	}

	@Override
	protected void finishEncoding()
	{
		this.deflater.finish();
		while (!this.deflater.finished())
		{
			drain();
		}
		// end releases the deflater, so it cannot be used again; finish makes sure this path runs
		// only once.
		this.deflater.end();
	}

	private void drain()
	{
		int n = this.deflater.deflate(this.chunk);
		if (n > 0)
		{
			getInner().writeBlock(this.chunk, 0, n);
		}
	}
}
