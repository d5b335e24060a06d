package a.a.a.x5.model;

/**
 * Node pointing to a Part, with an integer kind that getType returns.
 */
public final class Link extends Node2
{
	private int kind;
	private Part target;
	public final void setTarget(Part v)
	{
		target = v;
	}
	public final int getType()
	{
		return kind;
	}
	public final Part getTarget()
	{
		return target;
	}
	public final void setKind(int v)
	{
		kind = v;
	}
	/** The player's name for getTarget: the brush data (a path or a shape). */
	public final Part getInner()
	{
		return getTarget();
	}
}
