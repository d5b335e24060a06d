/*
 * Value subtype holding one Binding reference under ref.
 */
package a.a.a.x5.model;

public final class Holder extends Value
{
	private Binding ref;
	public final Binding getRef()
	{
		return ref;
	}
	public final void setRef(Binding value)
	{
		ref = value;
	}
}
