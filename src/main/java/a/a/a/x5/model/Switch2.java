/*
 * Node2 subtype that joins a ViewportState inner and a Wrapper other, plus a kind code that is
 * limited to zero.
 */
package a.a.a.x5.model;

import app.convert.ArgumentOutOfRangeException;

public final class Switch2 extends Node2
{
	private ViewportState inner;
	private Wrapper other;
	private int kind;
	public final void setInner(ViewportState value)
	{
		inner = value;
	}
	public final ViewportState getInner()
	{
		return inner;
	}
	public final Wrapper getOther()
	{
		return other;
	}
	public final void setOther(Wrapper value)
	{
		other = value;
	}
	public final void setKind(int value)
	{
		// Any nonzero value is rejected, so getType returns 0 whether or not setKind was ever
		// called.
		if (value != 0)
			throw new ArgumentOutOfRangeException("value");
		kind = value;
	}
	public final int getType()
	{
		return kind;
	}
}
