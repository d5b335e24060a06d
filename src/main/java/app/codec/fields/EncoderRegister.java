/*
 * Carries a capacity int and a rectangle buffer created with the register, and reports flag bit 15
 * as active and bit 14 as paused; the two bits are independent, so both can be set at once.
 */
package app.codec.fields;

import app.imaging.IntRect;

public class EncoderRegister extends FlagField
{
	public EncoderRegister(Register register)
	{
		super(register);
		buffer = new IntRect();
	}

	private int capacity;
	public final void setCapacity(int value)
	{
		capacity = value;
	}

	public final void copyBufferTo(IntRect value)
	{
		value.copyTo(buffer);
	}

	public final boolean isActive()
	{
		return hasBit(15);
	}

	public final boolean isPaused()
	{
		return hasBit(14);
	}

	public final int getCapacity()
	{
		return capacity;
	}

	private IntRect buffer;
	public final IntRect getBuffer()
	{
		return buffer;
	}
}
