/*
 * Pairs a target Value with an integer type code; the target can be any Value subtype, another
 * Item included.
 */
package a.a.a.x5.model;

public final class Item extends Value
{
	private Value target;
	private int type;
	public final void setTarget(Value value)
	{
		target = value;
	} 
	public final Value getTarget()
	{
		return target;
	}
	public final void setType(int value)
	{
		type = value;
	}
	public final int getType()
	{
		return type;
	}

}
