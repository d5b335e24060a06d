/*
 * Stores a counter and a Descriptor sink without checks, and reports flag bits 14 and 11 through
 * methods named after those positions.
 */
package app.codec.fields;

import xmp.model.Descriptor;

public class CounterRegister extends FlagField
{
	public CounterRegister(Register register)
	{
		super(register);
	}

	/**
	 * Counter reads 0 and sink reads null until set.
	 */
	private int counter;
	public final void setCounter(int value)
	{
		counter = value;
	}

	private Descriptor sink;
	public final void setSink(Descriptor value)
	{
		sink = value;
	}

	public final boolean isFlag14Set()
	{
		return hasBit(14);
	}

	public final boolean isFlag11Set()
	{
		return hasBit(11);
	}

	public final int getCounter()
	{
		return counter;
	}

	public final Descriptor getSink()
	{
		return sink;
	}
}
