/*
 * Holds two Item references, first and second, each set on its own and null until set.
 */
package a.a.a.x5.model;

public final class Pair extends Value
{
	private Item first;
	private Item second;
	public final void setFirst(Item value)
	{
		first = value;
	}
	public final void setSecond(Item value)
	{
		second = value;
	}
	public final Item getFirst()
	{
		return first;
	}
	public final Item getSecond()
	{
		return second;
	}
}
