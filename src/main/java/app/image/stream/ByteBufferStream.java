/*
 * Packs one-bit samples over the ByteStream cursor. The bit field tracks the place inside the
 * current byte, and advance steps it and moves position on every eighth bit. endRow completes a
 * partly used byte before the padding is added.
 */
package app.image.stream;

/**
 * A ByteStream whose samples are single bits, the most significant bit first: readByte gives 0 or
 * 1 and writeByte sets or clears the bit. Each row holds width bits (rounded up to whole bytes)
 * followed by skip padding bytes.
 */
public class ByteBufferStream extends ByteStream
{
	/** The bit index (0 = most significant) of the next sample within the current byte. */
	private int bit;

	public ByteBufferStream(int width, int skip, byte[] buffer)
	{
		super(width, skip, buffer);
	}

	@Override
	public byte readByte()
	{
		// Shifts the wanted bit down to position 0, e.g. bit 2 of 0x20 gives (0x20 >> 5) & 1 = 1.
		byte value = (byte) (((this.buffer[this.position] & 0xFF) >> (7 - this.bit)) & 1);
		this.advance();
		return value;
	}

	@Override
	public void writeByte(byte value)
	{
		int mask = 0x80 >> this.bit;
		if (value != 0)
		{
			this.buffer[this.position] = (byte) (this.buffer[this.position] | mask);
		}
		else
		{
			this.buffer[this.position] = (byte) (this.buffer[this.position] & ~mask);
		}
		this.advance();
	}

	private void advance()
	{
		this.bit++;
		// When a row ends exactly on a byte boundary, this wrap has already moved position, so
		// endRow adds only skip. Width 10 instead leaves bit at 2, and endRow moves one more byte.
		if (this.bit == 8)
		{
			this.bit = 0;
			this.position++;
		}
		this.nextSample();
	}

	@Override
	protected void endRow()
	{
		// The unused bits of a partly filled last byte are passed over.
		if (this.bit != 0)
		{
			this.bit = 0;
			this.position++;
		}
		super.endRow();
	}
}
