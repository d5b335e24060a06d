/*
 * Reads big-endian integers of 1, 2, 4 and 8 bytes from a byte array, advancing an internal
 * position after each read. setPosition moves that cursor anywhere from 0 to the buffer length.
 * The wider reads are built from the narrower ones.
 */
package font.table;

import app.convert.ArgumentException;
import app.convert.ArrayView;
import app.convert.ProxySelector2;

final class ByteReader
{
    /**
     * The internal byte buffer containing the data.
     */
    private byte[] buffer;

    /**
     * Initializes a new instance of the ByteReader class.
     * @param buffer The byte array to read from.
     */
    public ByteReader(byte[] buffer)
    {
        ProxySelector2.Checks.require(buffer != null, "Input can not be null");
        this.buffer = buffer;
    }

    /**
     * Gets the total length of the data buffer.
     * @return The length of the data buffer in bytes.
     */
    public final int getLength()
    {
        return ArrayView.wrap(buffer).getCount();
    }

    /**
     * Gets the current reading position within the buffer.
     * @return The current position.
     */
    public final int getPosition()
    {
        return position;
    }

    /**
     * The current reading position.
     */
    private int position;

    /**
     * Reads a single byte from the current position and advances the position.
     * @return The byte read from the buffer.
     */
    public final byte readByte()
    {
        int pos = this.position;
        // There is no explicit bounds check: reading past the end throws
        // ArrayIndexOutOfBoundsException from the array access, before the position changes.
        byte result = this.buffer[pos];
        this.position = pos + 1;
        return result;
    }

    /**
     * Reads a signed 16-bit integer from the current position and advances the position.
     * @return The signed 16-bit integer read from the buffer.
     */
    public final short readShort()
    {
        int pos = this.position;
        // Big-endian order: the bytes 0xFF 0xFE give -2 here, while readUnsignedShort gives 65534
        // for the same pair.
        short result = (short)((this.buffer[pos] & 0xff) << 8 | this.buffer[pos + 1] & 0xff);
        this.position = pos + 2;
        return result;
    }

    /**
     * Reads a signed 32-bit integer from the current position and advances the position.
     * @return The signed 32-bit integer read from the buffer.
     */
    public final int readInt()
    {
        int pos = this.position;
        int result = (this.buffer[pos] & 0xff) << 24 | (this.buffer[pos + 1] & 0xff) << 16 | (this.buffer[pos + 2] & 0xff) << 8 | (this.buffer[pos + 3] & 0xff);
        this.position = pos + 4;
        return result;
    }

    /**
     * Reads a signed 64-bit integer from the current position and advances the position.
     * @return The signed 64-bit integer read from the buffer.
     */
    public final long readLong()
    {
        // Java evaluates left to right, so the first four bytes become the high half; the bytes 00
        // 00 00 01 00 00 00 02 give 0x100000002.
        return (readUnsignedInt() & 0xffffffffL) << 32 | readUnsignedInt();
    }

    /**
     * Reads an unsigned 16-bit integer from the current position and advances the position.
     * @return The unsigned 16-bit integer read from the buffer.
     */
    public final int readUnsignedShort()
    {
        int pos = this.position;
        int result = (this.buffer[pos] & 0xff) << 8 | this.buffer[pos + 1] & 0xff;
        this.position = pos + 2;
        return result;
    }

    /**
     * Reads an unsigned 32-bit integer from the current position and advances the position.
     * @return The unsigned 32-bit integer read from the buffer.
     */
    public final long readUnsignedInt()
    {
        // Built in a long from two unsigned shorts, so values at or above 0x80000000 stay
        // positive.
        return (long)(readUnsignedShort() & 0xffff) << 16 | readUnsignedShort();
    }

    /**
     * Sets the current position within the buffer.
     * @param value The new zero-based position.
     */
    public final void setPosition(int value)
    {
        if (value < 0)
        {
            throw new ArgumentException("Position cannot be less than zero");
        }

        // A position equal to the length is allowed and marks the end; any read from there throws.
        if (value > ArrayView.wrap(buffer).getCount())
        {
            throw new ArgumentException("Position is out of input bounds");
        }

        this.position = value;
    }
}
