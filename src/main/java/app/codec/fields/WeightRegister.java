/*
 * Stores a ratio, a slot index and a Descriptor filter without checks, and reports flag bits 14
 * and 11 through methods named after their positions; the stored values and the flag bits do not
 * affect each other.
 */
package app.codec.fields;

import xmp.model.Descriptor;

public class WeightRegister extends FlagField
{
	public WeightRegister(Register register)
	{
		super(register);
	}

	private float ratio;
	public final void setRatio(float value)
	{
		ratio = value;
	}

	private int slotIndex;
	public final void setSlotIndex(int value)
	{
		slotIndex = value;
	}

	private Descriptor filter;
	public final void setFilter(Descriptor value)
	{
		filter = value;
	}

	public final Descriptor getFilter()
	{
		return filter;
	}

	public final boolean isFlag14Set()
	{
		return hasBit(14);
	}

	public final boolean isFlag11Set()
	{
		return hasBit(11);
	}

	public final float getRatio()
	{
		return ratio;
	}

	public final int getSlotIndex()
	{
		return slotIndex;
	}
}
