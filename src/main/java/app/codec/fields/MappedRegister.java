/*
 * Carries three ints (first, second, third), a scale factor and a Descriptor mapper, all stored as
 * given without checks, and reports flag bit 14 as isEnabled. None of the values feed one another
 * or the flags, so they can be set in any order.
 */
package app.codec.fields;

import xmp.model.Descriptor;

public class MappedRegister extends FlagField
{
	public MappedRegister(Register register)
	{
		super(register);
	}

	private float scaleFactor;
	public final void setScaleFactor(float value)
	{
		scaleFactor = value;
	}

	private int first;
	public final void setFirst(int value)
	{
		first = value;
	}

	private Descriptor mapper;
	public final void setMapper(Descriptor value)
	{
		mapper = value;
	}

	public final int getThird()
	{
		return third;
	}

	public final Descriptor getMapper()
	{
		return mapper;
	}
	private int second;
	public final void setSecond(int value)
	{
		second = value;
	}

	private int third;
	public final void setThird(int value)
	{
		third = value;
	}

	public final boolean isEnabled()
	{
		return hasBit(14);
	}

	public final float getScaleFactor()
	{
		return scaleFactor;
	}

	public final int getFirst()
	{
		return first;
	}

	public final int getSecond()
	{
		return second;
	}
}
