/*
 * Packs two 4-bit samples per byte over the ByteStream cursor. The low flag records which half
 * comes next, advance moves position after each low nibble, and endRow skips a half-used byte
 * before adding the padding.
 */
package app.image.stream;

/**
 * A ByteStream whose samples are 4 bits, the high nibble first. Each row holds width samples
 * (rounded up to whole bytes) followed by skip padding bytes.
 */
public class NibbleStream extends ByteStream
{
	/** Whether the next sample is the low nibble of the current byte. */
	private boolean low;

	public NibbleStream(int width, int skip, byte[] buffer)
	{
		super(width, skip, buffer);
	}

	@Override
	public byte readByte()
	{
		int b = this.buffer[this.position] & 0xFF;
		byte value = (byte) (this.low ? b & 0x0F : b >> 4);
		this.advance();
		return value;
	}

	@Override
	public void writeByte(byte value)
	{
		int b = this.buffer[this.position] & 0xFF;
		if (this.low)
		{
			b = (b & 0xF0) | (value & 0x0F);
		}
		else
		{
			// Writing one nibble keeps the other half of the byte, so the neighbouring sample
			// survives.
			b = (b & 0x0F) | ((value & 0x0F) << 4);
		}
		this.buffer[this.position] = (byte) b;
		this.advance();
	}

	private void advance()
	{
		if (this.low)
		{
			this.position++;
		}
		this.low = !this.low;
		this.nextSample();
	}

	@Override
	protected void endRow()
	{
		// A row with an odd width ends inside a byte: its unused low nibble is passed over.
		if (this.low)
		{
			// E.g. width 3: samples fill the high and low nibbles of byte 0 and the high nibble of
			// byte 1, so the next row starts at byte 2 plus skip.
			this.position++;
			this.low = false;
		}
		super.endRow();
	}
}
