/*
 * Base subtype holding integer x, y, radius, order and count values plus a Container2 fill, such
 * as Bytes or Bytes2, which is kept by reference.
 */
package a.a.a.x5.model;

public final class Shape2 extends Base
{
	private int x;
	private int y;
	private int count;
	private int radius;
	private int order;
	private Container2 fill;		
	public final int getX() 
	{
		return x;
	}
	public final int getY() 
	{
		return y;
	}
	public final int getType() 
	{
		// Returns the count field, the value passed to setCount; there is no getCount, so this is
		// the only way to read it.
		return count;
	}
	public final int getRadius() 
	{
		return radius;
	}
	public final int getOrder() 
	{
		return order;
	}
	public final void setFill(Container2 value)
	{
		fill = value;
	}
	public final Container2 getFill() 
	{
		return fill;
	}
	public final void setY(int value)
	{
		y = value;
	}
	public final void setRadius(int value)
	{
		radius = value;
	}
	public final void setX(int value)
	{
		x = value;
	}
	public final void setCount(int value)
	{
		count = value;
	}
	public final void setOrder(int value)
	{
		order = value;
	}
}
