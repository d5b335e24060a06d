package app.codec.fields;

import app.codec.model.Block;

public class PhaseRegister extends FlagField
{
	public PhaseRegister(Register register)
	{
		super(register);
		// Both blocks are created once and never reassigned, so their getters never return null.
		primary = new Block();
		secondary = new Block();
	}

	private int key;
	public final void setKey(int value)
	{
		key = value;
	}

	/**
	 * Calls copyTo on the argument with the primary block as target; copySecondaryTo does the same
	 * with the secondary block.
	 */
	public final void copyPrimaryTo(Block value)
	{
		value.copyTo(primary);
	}

	private int phase;
	public final int getPhase()
	{
		return phase;
	}
	public final void setPhase(int value)
	{
		phase = value;
	}

	public final void copySecondaryTo(Block value)
	{
		value.copyTo(secondary);
	}

	public final boolean isEnabled()
	{
		return hasBit(14);
	}

	public final int getKey()
	{
		return key;
	}

	private Block primary;
	public final Block getPrimary()
	{
		return primary;
	}
	private Block secondary;
	public final Block getSecondary()
	{
		return secondary;
	}
}
