/*
 * Abstract Component base giving each subclass one Header reference, reached through setParent and
 * getParent.
 */
package a.a.a.x5.model;

public abstract class Node2 extends Component
{
	private Header parent;
	public final void setParent(Header value)
	{
		parent = value;
	}	
	public final Header getParent()
	{
		return parent;
	}	
}
