/*
 * Keeps a gain float, 0 until set, and reports flag bit 13 as isEnabled.
 */
package app.codec.fields;

public class GainRegister extends BitRegister
{
	public GainRegister(Register register)
	{
		super(register);
	}

	private float gain;
	public final void setGain(float value)
	{
		gain = value;
	}

	public final boolean isEnabled()
	{
		return hasBit(13);
	}

	public final float getGain()
	{
		return gain;
	}
}
