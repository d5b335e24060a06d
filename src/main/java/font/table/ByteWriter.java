package font.table;

import app.convert.ArgumentException;
import app.convert.ArrayView;
import app.convert.ProxySelector2;

/**
 * Writes big-endian values into the caller's fixed buffer. The buffer never grows, and a write
 * past its end throws ArrayIndexOutOfBoundsException.
 */
final class ByteWriter
{
	/**
	 * The output buffer.
	 */
	private byte[] buffer;

	/**
	 * The position.
	 */
	private int position;
	
	/**
	 * @return the position
	 */
	public final int getPosition()
	{
		return this.position;
	}
	
	/**
	 * Creates a new output stream.
	 * @param output The output buffer.
	 */
	public ByteWriter(byte[] output)
	{
		// A null buffer is rejected here rather than on the first write.
		ProxySelector2.Guard.check(output != null, "Output can not be null");
		this.buffer = output;
	}
	
	/**
     * Writes a two-byte value at the current position and 
     * increments the position. 
     * @param value The value to write.
     */
    public final void writeUnsignedShort(int value)
    {
        // The high byte is written first, so 0x1234 becomes 0x12 0x34. Bits above 16 are dropped.
        this.buffer[this.position] = (byte)(value >> 8);
        this.buffer[this.position + 1] = (byte)(value);
        
        this.position += 2;
    }

    /**
     * Sets the cursor at the specified position. 
     * @param position The position to set.
     */
    public final void setPosition(int position)
    {
        if (position < 0)
        {
            throw new ArgumentException("Position cannot be less than zero");
        }
        // A position equal to the buffer length is allowed, but any write there throws.
        if (position > ArrayView.wrap(this.buffer).getCount())
        {
            throw new ArgumentException("Position is out of output bounds");
        }

        this.position = position;
    }

    /**
     * Writes a value at the current position and increments the position. 
     * @param value The value to write.
     */
    public final void writeByte(byte value)
    {
        this.buffer[this.position] = value;
        this.position++;
    }

    /**
     * Writes a fixed version value at the current position, and increments the stream pointer by the size of the specified type. 
     * @param value The value to write.
     */
    public final void writeFixedVersion(int value)
    {
        // The argument is ignored. The bytes 00 01 00 00 are always written.
        this.buffer[this.position] = 0;
        this.buffer[this.position + 1] = 1;
        this.buffer[this.position + 2] = 0;
        this.buffer[this.position + 3] = 0;
        this.position += 4;
    }

    /**
     * Writes a four-byte value at the current position and increments the position. 
     * @param value The value to write.
     */
    public final void writeUnsignedInt(long value)
    {
        // 0x00010000 becomes 00 01 00 00, and bits above 32 are dropped.
        this.buffer[this.position] = (byte)((value >> 24) & 0xFF);
        this.buffer[this.position + 1] = (byte)((value >> 16) & 0xFF);
        this.buffer[this.position + 2] = (byte)((value >> 8) & 0xFF);
        this.buffer[this.position + 3] = (byte)((value & 0xFF));
        this.position += 4;
    }

    /**
     * Writes a two-byte value at the current position and 
     * increments the position. 
     * @param value The value to write.
     */
    public final void writeShort(short value)
    {
        // Same layout as writeUnsignedShort.
        this.buffer[this.position] = (byte)(value >> 8);
        this.buffer[this.position + 1] = (byte)(value);
        this.position += 2;
    }
}
