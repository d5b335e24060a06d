/*
 * Holds an int start and end; neither setter checks that start does not exceed end.
 */
package a.a.a.x5.model;

public final class Range extends Value
{
	private int start;
	private int end;
	public final int getStart()
	{
		return start;
	}
	public final int getEnd()
	{
		return end;
	}
	public final void setStart(int value)
	{
		start = value;
	}
	public final void setEnd(int value)
	{
		end = value;
	}
}
