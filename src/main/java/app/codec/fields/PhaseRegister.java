/*
 * Holds key and phase ints and two rectangles, primary and secondary, created with the register,
 * and reports flag bit 14 as isEnabled. Each copy method passes one held rectangle to the
 * argument's copyTo, leaving the held references in place.
 */
package app.codec.fields;

import app.imaging.IntRect;

public class PhaseRegister extends FlagField
{
	public PhaseRegister(Register register)
	{
		super(register);
		primary = new IntRect();
		secondary = new IntRect();
	}

	private int key;
	public final void setKey(int value)
	{
		key = value;
	}

	public final void copyPrimaryTo(IntRect value)
	{
		value.copyTo(primary);
	}

	private int phase;
	public final int getPhase()
	{
		return phase;
	}
	public final void setPhase(int value)
	{
		phase = value;
	}

	public final void copySecondaryTo(IntRect value)
	{
		value.copyTo(secondary);
	}

	public final boolean isEnabled()
	{
		return hasBit(14);
	}

	public final int getKey()
	{
		return key;
	}

	private IntRect primary;
	public final IntRect getPrimary()
	{
		return primary;
	}
	private IntRect secondary;
	public final IntRect getSecondary()
	{
		return secondary;
	}
}
