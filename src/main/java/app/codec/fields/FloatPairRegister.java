/*
 * Stores a ratio and an offset as unchecked floats, both 0 until set, and reports flag bit 13 as
 * isEnabled; the constructor copies another register's state.
 */
package app.codec.fields;

public class FloatPairRegister extends BitRegister
{
	public FloatPairRegister(Register register)
	{
		super(register);
	}

	private float ratio;
	public final void setRatio(float value)
	{
		ratio = value;
	}

	private float offset;
	public final void setOffset(float value)
	{
		offset = value;
	}

	public final boolean isEnabled()
	{
		return hasBit(13);
	}

	public final float getRatio()
	{
		return ratio;
	}

	public final float getOffset()
	{
		return offset;
	}
}
