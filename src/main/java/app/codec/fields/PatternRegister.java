/*
 * Holds rate, bias and channel values plus a rectangle pattern created with the register, and
 * reports flag bit 15 as isEnabled and bit 14 as isLocked. copyPatternTo hands the held rectangle
 * to the argument's copyTo, so the pattern reference stays the same after construction.
 */
package app.codec.fields;

import app.imaging.IntRect;

public class PatternRegister extends FlagField
{
	public PatternRegister(Register register)
	{
		super(register);
		pattern = new IntRect();
	}

	private float rate;
	public final void setRate(float value)
	{
		rate = value;
	}

	private int channel;
	public final void setChannel(int value)
	{
		channel = value;
	}

	public final void copyPatternTo(IntRect value)
	{
		value.copyTo(pattern);
	}

	public final int getChannel()
	{
		return channel;
	}

	private float bias;
	public final void setBias(float value)
	{
		bias = value;
	}

	public final boolean isLocked()
	{
		return hasBit(14);
	}

	public final boolean isEnabled()
	{
		return hasBit(15);
	}

	public final float getRate()
	{
		return rate;
	}

	public final float getBias()
	{
		return bias;
	}

	private IntRect pattern;
	public final IntRect getPattern()
	{
		return pattern;
	}
}
