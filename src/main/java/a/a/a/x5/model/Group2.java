/*
 * Unit subtype pairing a Sprite with integer size and index values; the setters store values
 * unchecked, so nothing keeps index within size.
 */
package a.a.a.x5.model;

public final class Group2 extends Unit
{
	private int size;
	private int index;
	private Sprite sprite;
	public final int getSize()
	{
		return size;
	}
	public final void setSprite(Sprite value)
	{
		sprite = value;
	}
	public final int getIndex()
	{
		return index;
	}
	public final Sprite getSprite()
	{
		return sprite;
	}
	public final void setIndex(int value)
	{
		index = value;
	}
	public final void setSize(int value)
	{
		size = value;
	}
}
