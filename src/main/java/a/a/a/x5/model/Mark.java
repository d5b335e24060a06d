/*
 * Element2 subtype holding two int values, first and second, each set through its own setter.
 */
package a.a.a.x5.model;

public final class Mark extends Element2
{
	private int first;
	private int second;
	public final void setFirst(int value)
	{
		first = value;
	}
	public final void setSecond(int value)
	{
		second = value;
	}
}
