package app.codec.fields;

import app.codec.model.Block;

public class EncoderRegister extends FlagField
{
	public EncoderRegister(Register register)
	{
		super(register);
		// The buffer is created here and never reassigned, so getBuffer never returns null.
		buffer = new Block();
	}

	private int capacity;
	public final void setCapacity(int value)
	{
		capacity = value;
	}

	/**
	 * Calls copyTo on the argument with the owned buffer as target; a null argument throws
	 * NullPointerException.
	 */
	public final void copyBufferTo(Block value)
	{
		value.copyTo(buffer);
	}

	public final boolean isActive()
	{
		return hasBit(15);
	}

	public final boolean isPaused()
	{
		return hasBit(14);
	}

	public final int getCapacity()
	{
		return capacity;
	}

	private Block buffer;
	public final Block getBuffer()
	{
		return buffer;
	}
}
