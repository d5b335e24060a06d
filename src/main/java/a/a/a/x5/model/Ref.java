/*
 * Value subtype holding one Link target; getSource returns the same reference as getTarget.
 */
package a.a.a.x5.model;

public final class Ref extends Value
{
	private Link target;
	public final void setTarget(Link v)
	{
		target = v;
	}
	public final Link getTarget()
	{
		return target;
	}
	/** The player's name for getTarget. */
	public final Link getSource()
	{
		return getTarget();
	}
}
