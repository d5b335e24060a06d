/*
 * Stores a gain ratio float and derives a bit count by passing the signed low flag byte and 6 to
 * ValueConverter.toIntByType.
 */
package app.codec.fields;

import a.a.a.x5.b.a.convert.ValueConverter;

public class GainRatioRegister extends BitRegister
{
	public GainRatioRegister(Register register)
	{
		super(register);
	}

	private float gainRatio;
	public final void setGainRatio(float value)
	{
		gainRatio = value;
	}

	public final int getBitCount()
	{
		return ValueConverter.toIntByType(getLowByte(), 6);
	}

	public final float getGainRatio()
	{
		return gainRatio;
	}
}
