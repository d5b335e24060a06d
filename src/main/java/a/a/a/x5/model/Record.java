/*
 * Unit subtype holding width, height and depth as plain ints; height and depth are declared after
 * the accessors but behave like width, and each starts at zero.
 */
package a.a.a.x5.model;

public final class Record extends Unit
{
	private int width;
	public final int getDepth()
	{
		return depth;
	}
	public final int getWidth()
	{
		return width;
	}
	public final int getHeight()
	{
		return height;
	}
	public final void setDepth(int value)
	{
		depth = value;
	}
	public final void setWidth(int value)
	{
		width = value;
	}
	public final void setHeight(int value)
	{
		height = value;
	}
	private int height;
	private int depth;	
}
