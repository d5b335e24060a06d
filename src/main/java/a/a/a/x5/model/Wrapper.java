/*
 * Node2 subtype wrapping one Unit, such as a Scene or Script, with an integer kind returned by
 * getType.
 */
package a.a.a.x5.model;

public final class Wrapper extends Node2
{
	private int kind;
	private Unit inner;
	public final void setInner(Unit value)
	{
		inner = value;
	}
	public final Unit getInner()
	{
		return inner;
	}
	public final void setKind(int value)
	{
		kind = value;
	}
	public final int getType()
	{
		return kind;
	}
}
