/*
 * Splits the flags into bit 15 (isEnabled), bits 8 to 14 and the low byte, and stores a period int
 * and a Layer.
 */
package app.codec.fields;

import app.layer.Layer;

public class PeriodRegister extends ExtendedField
{
	public PeriodRegister(Register register)
	{
		super(register);
	}

	private int period;
	public final void setPeriod(int value)
	{
		period = value;
	}

	private Layer extra;
	public final void setExtra(Layer value)
	{
		extra = value;
	}

	public final boolean isEnabled()
	{
		return hasBit(15);
	}

	public final byte getHighBits()
	{
		// Mask 32512 leaves out bit 15, so flags 0x8305 give high bits 3, while the low byte reads
		// 5.
		final int mask = 32512;
		return (byte)((getFlags() & mask) >> 8);
	}

	public final byte getLowByteValue()
	{
		return getLowUnsignedByte();
	}

	public final int getPeriod()
	{
		return period;
	}

	public final Layer getExtra()
	{
		return extra;
	}
}
