/*
 * Operation subtype that carries a single Binding, set and read through the value accessors.
 */
package a.a.a.x5.model;

public final class Branch extends Operation
{
	private Binding value;
	public final void setValue(Binding v)
	{
		value = v;
	}
	public final Binding getValue()
	{
		return value;
	}
}
