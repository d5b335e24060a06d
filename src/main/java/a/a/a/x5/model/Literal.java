/*
 * Unit subtype holding one int value, read and written through getValue and setValue.
 */
package a.a.a.x5.model;

public final class Literal extends Unit
{
	private int value;
	public final int getValue()
	{
		return value;
	}
	public final void setValue(int v)
	{
		value = v;
	}	
}
