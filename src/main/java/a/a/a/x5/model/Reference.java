/*
 * Value subtype holding one Binding target, which is stored and read back unchanged.
 */
package a.a.a.x5.model;

public final class Reference extends Value
{
	private Binding target;
	public final Binding getTarget()
	{
		return target;
	}
	public final void setTarget(Binding value)
	{
		target = value;
	}
}
