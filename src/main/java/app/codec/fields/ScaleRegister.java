/*
 * Stores scale and shift floats without checks and reports flag bit 13 as isEnabled; the
 * constructor copies another register's codec, index, flags, length and size.
 */
package app.codec.fields;

public class ScaleRegister extends BitRegister
{
	public ScaleRegister(Register register)
	{
		super(register);
	}

	private float scale;
	public final void setScale(float value)
	{
		scale = value;
	}

	private float shift;
	public final void setShift(float value)
	{
		shift = value;
	}

	public final boolean isEnabled()
	{
		return hasBit(13);
	}

	public final float getScale()
	{
		return scale;
	}

	public final float getShift()
	{
		return shift;
	}
}
