/*
 * Keeps a byte offset and a column count; each read or write touches one byte, advances position
 * and calls nextSample. At a row's last sample, nextSample resets column and calls endRow to add
 * the padding. Subclasses that pack smaller samples override the reads, writes and endRow but
 * reuse this row counting.
 */
package app.image.stream;

/**
 * A sequential cursor over a lock buffer whose rows hold rowLength samples followed by skip
 * padding bytes. Here a sample is one byte; readByte and writeByte move to the next sample and
 * step over the padding at each row end.
 */
public class ByteStream
{
	protected final byte[] buffer;
	protected final int rowLength;
	protected final int skip;

	/** Byte offset of the current sample's byte. */
	protected int position;

	/** Index of the current sample within its row. */
	protected int column;

	public ByteStream(int rowLength, int skip, byte[] buffer)
	{
		this.rowLength = rowLength;
		this.skip = skip;
		this.buffer = buffer;
	}

	public byte readByte()
	{
		byte value = this.buffer[this.position];
		this.position++;
		this.nextSample();
		return value;
	}

	public void writeByte(byte value)
	{
		this.buffer[this.position] = value;
		this.position++;
		this.nextSample();
	}

	/** Counts one sample; at the row end the padding is skipped. */
	protected void nextSample()
	{
		this.column++;
		// E.g. with rowLength 3 and skip 1, samples sit at offsets 0, 1, 2, then 4, 5, 6.
		if (this.column >= this.rowLength)
		{
			this.column = 0;
			this.endRow();
		}
	}

	/** Moves from the end of a row's samples to the start of the next row. */
	protected void endRow()
	{
		this.position += this.skip;
	}
}
