/*
 * Holds left and right ratios and a lookup rectangle, and ties length and size to flag bit 14:
 * both read 28 when the bit is set and 36 when it is clear, whatever value was stored.
 */
package app.codec.fields;

import app.imaging.IntRect;
import app.convert.InvalidValueException;

public class RatioPairRegister extends FlagField
{
	public RatioPairRegister(Register register)
	{
		super(register);
		lookup = new IntRect();
	}

	// The length is fixed: 28 when bit 14 is set, otherwise 36.
	public int getLength()
	{
		return isEnabled() ? 28 : 36;
	}
	public int getSize()
	{
		return isEnabled() ? 28 : 36;
	}

	public void setLength(int value)
	{

		// Accepted pairs are bit 14 set with 28, or bit 14 clear with 36; with bit 14 clear, 28
		// throws InvalidValueException and 36 is stored.
		if (isEnabled() && value == 28)
		{
			super.setLength(value);
		}
		else if (isEnabled() || value != 36)
		{
			throw new InvalidValueException("Invalid value");
		}
		else
		{
			super.setLength(value);
		}
	}
	public void setSize(int value)
	{

		// Applies the same rule as setLength and passes the accepted value to the base setLength.
		if (isEnabled() && value == 28)
		{
			super.setLength(value);
		}
		else if (isEnabled() || value != 36)
		{
			throw new InvalidValueException("Invalid value");
		}
		else
		{
			super.setLength(value);
		}
	}

	private float leftRatio;
	public final void setLeftRatio(float value)
	{
		leftRatio = value;
	}

	public final void copyLookupTo(IntRect value)
	{
		value.copyTo(lookup);
	}

	private float rightRatio;
	public final void setRightRatio(float value)
	{
		rightRatio = value;
	}

	public final boolean isEnabled()
	{
		return hasBit(14);
	}

	public final float getLeftRatio()
	{
		return leftRatio;
	}

	public final float getRightRatio()
	{
		return rightRatio;
	}

	private IntRect lookup;
	public final IntRect getLookup()
	{
		return lookup;
	}
}
