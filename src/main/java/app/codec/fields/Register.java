/*
 * Holds a codec, a short index, 16 flag bits, a length and a size, and gives subclasses byte and
 * single-bit views of the flags. The copying constructor builds a register from another register's
 * getters.
 */
package app.codec.fields;

import app.belvatra.records.BelvaTraRecord;
import app.session.store.StyleCache;

public class Register extends BelvaTraRecord
{
    public Register(Register register)
    {
        // Values are read through getters, so overrides in the source's class decide them, while
        // fields are assigned directly and no setter override runs; a null register throws
        // NullPointerException.
        this(register.getCodec());
		setIndex(register.getIndex());
		flags = register.getFlags();
		length = register.getLength();
		size = register.getSize();
    }
    public Register(StyleCache codec)
    {
        this.codec = codec;
    }
    private final StyleCache codec;
    public final StyleCache getCodec()
    {
        return codec;
    }
	private short index;
	public final short getIndex()
	{
		return index;
	}
	private int size;
	public int getSize()
	{
		return size;
	}
	public void setSize(int value)
	{
		size = value;
	}
	private int length;
	@Override
	public int getLength()
	{
		return length;
	}
	public void setLength(int value)
	{
		length = value;
	}

	@Override
	public int getObjectIndex()
	{
		return getIndex();
	}
	public final void setIndex(short value)
	{
		index = value;
	}
	private short flags;
	public short getFlags()
	{
		return flags;
	}

	public void setFlags(short value)
	{
		flags = value;
	}

	final byte getLowByte()
	{
		// The cast keeps the sign: flags 240 give -16.
		return (byte)flags;
	}

	final byte getHighByte()
	{
		return (byte)((flags >> 8) & 255);
	}

	public final byte getLowUnsignedByte()
	{
		return (byte)(flags & 255);
	}

	// True when the flag bit at the given position is set.
	final boolean hasBit(int position)
	{
		// Bit 15 also works because the short sign-extends: flags -32768 masked with 32768 equal
		// the mask.
		int mask = 1 << position;
		return (flags & mask) == mask;
	}
}
