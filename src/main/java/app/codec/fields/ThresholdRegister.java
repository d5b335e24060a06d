/*
 * Holds a threshold, a Descriptor profile and a lane count, and reports flag bits 15, 14 and 11 as
 * enabled, paused and muted.
 */
package app.codec.fields;

import xmp.model.Descriptor;
import app.convert.ArgumentOutOfRangeException;

public class ThresholdRegister extends FlagField
{
	public ThresholdRegister(Register register)
	{
		super(register);
	}

	public final boolean isEnabled()
	{
		return hasBit(15);
	}

	private int threshold;
	public final void setThreshold(int value)
	{
		threshold = value;
	}

	private Descriptor profile;
	public final void setProfile(Descriptor value)
	{
		profile = value;
	}

	private int lanes;
	public final void setLanes(int value)
	{

		// Lane counts below 3 are rejected: 2 throws ArgumentOutOfRangeException and 3 is stored;
		// before any call, lanes reads 0.
		if (value < 3)
		{
			throw new ArgumentOutOfRangeException("value");
		}

		lanes = value;
	}

	public final boolean isPaused()
	{
		return hasBit(14);
	}

	public final boolean isMuted()
	{
		return hasBit(11);
	}

	public final int getThreshold()
	{
		return threshold;
	}

	public final int getLanes()
	{
		return lanes;
	}

	public final Descriptor getProfile()
	{
		return profile;
	}
}
