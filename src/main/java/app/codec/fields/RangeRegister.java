/*
 * Stores a minimum and a maximum float, both 0 at first; nothing checks that the minimum stays at
 * or below the maximum.
 */
package app.codec.fields;

public class RangeRegister extends NibbleRegister
{
	public RangeRegister(Register register)
	{
		super(register);
	}

	private float minimum;
	public final void setMinimum(float value)
	{
		minimum = value;
	}

	private float maximum;
	public final void setMaximum(float value)
	{
		maximum = value;
	}

	public final float getMinimum()
	{
		return minimum;
	}

	public final float getMaximum()
	{
		return maximum;
	}
}
