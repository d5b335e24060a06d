/*
 * Token subtype carrying one int value, which is zero until setValue is called.
 */
package a.a.a.x5.model;

public final class Index extends Token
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
