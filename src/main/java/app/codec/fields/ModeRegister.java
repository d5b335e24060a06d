/*
 * Stores a mode, a Handler, a count and a limit, and reports flag bit 0 as isActive. Nothing here
 * compares count with limit, so either can exceed the other.
 */
package app.codec.fields;

import app.codec.parts.Handler;

public class ModeRegister extends ChecksumField
{
	public ModeRegister(Register register)
	{
		super(register);
	}

	private int mode;
	public final void setMode(int mode)
	{
		this.mode = mode;
	}

	private Handler handler;
	public final void setHandler(Handler handler)
	{
		this.handler = handler;
	}
	public final Handler getHandler()
	{
		return handler;
	}

	private int count;
	public final void setCount(int value)
	{
		count = value;
	}

	private int limit;
	public final void setLimit(int value)
	{
		limit = value;
	}

	public final boolean isActive()
	{
		return hasBit(0);
	}

	public final int getCount()
	{
		return count;
	}

	public final int getLimit()
	{
		return limit;
	}
}
