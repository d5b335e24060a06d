/*
 * Splits the low flag byte into bit 0 and bits 1 to 7 shifted down; flags 181 give a bit field of
 * 90 and a first bit of true.
 */
package app.codec.fields;

public class BitFieldRegister extends LowByteField
{
	public BitFieldRegister(Register register)
	{
		super(register);
	}

	public final byte getBitField()
	{
		final int bitMask = 254;
		return (byte)((getFlags() & bitMask) >> 1);
	}

	public final boolean isFirstBit()
	{
		return hasBit(0);
	}
}
