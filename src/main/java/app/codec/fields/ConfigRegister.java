/*
 * Holds slot, weight, phase and a Descriptor source as plain settable fields, and reads flag bits
 * 15, 14, 13 and 11 as enabled, ready, locked and visible. Setting a field never changes a flag
 * bit or another field.
 */
package app.codec.fields;

import xmp.model.Descriptor;

public class ConfigRegister extends FlagField
{
	public ConfigRegister(Register register)
	{
		super(register);
	}

	/**
	 * Slot, weight and phase read 0 and source reads null until their setters run.
	 */
	private int slot;
	public final int getSlot()
	{
		return slot;
	}

	private float weight;
	public final void setWeight(float value)
	{
		weight = value;
	}

	public final void setSlot(int value)
	{
		slot = value;
	}

	private Descriptor source;
	public final void setSource(Descriptor value)
	{
		source = value;
	}

	public final float getWeight()
	{
		return weight;
	}

	private int phase;
	public final int getPhase()
	{
		return phase;
	}

	public final Descriptor getSource()
	{
		return source;
	}
	public final void setPhase(int value)
	{
		phase = value;
	}

	public final boolean isEnabled()
	{
		return hasBit(15);
	}

	public final boolean isReady()
	{
		return hasBit(14);
	}

	public final boolean isLocked()
	{
		return hasBit(13);
	}

	public final boolean isVisible()
	{
		return hasBit(11);
	}
}
