/*
 * Mutable description of a shape: an int type, its ModelValue entries and float coordinates, and
 * an integer box given as left, top, width and height. It also holds size, depth, a start and end
 * time and a weight. Getters and setters pass values straight through, and toString delegates to
 * ObjectDescriber.
 */
package app.model;

import font.codec.ObjectDescriber;

public class Shape2
{
	private int type;
	private ModelValue[] values;
	private float[] coords;
	private int left;
	private int top;
	private int width;
	private int height;
	private int size;
	private int depth;
	/**
	 * Times are longs, and nothing here ties endTime to startTime or requires any order between
	 * them.
	 */
	private long startTime;
	private long endTime;
	private float weight;

	public final int getWidth()
	{
		return width;
	}

	public final int getHeight()
	{
		return height;
	}

	/**
	 * The array reference is kept rather than copied, so the caller and this object share its
	 * contents.
	 */
	public final void setValues(ModelValue[] values)
	{
		this.values = values;
	}

	public final long getStartTime()
	{
		return startTime;
	}

	public final long getEndTime()
	{
		return endTime;
	}

	public final ModelValue[] getValues()
	{
		return values;
	}

	public final int getSize()
	{
		return size;
	}

	public final int getType()
	{
		return type;
	}

	public final float[] getCoords()
	{
		return coords;
	}

	public final int getLeft()
	{
		return left;
	}

	public final int getTop()
	{
		return top;
	}

	public final int getDepth()
	{
		return depth;
	}

	public final void setCoords(float[] coords)
	{
		this.coords = coords;
	}

	public final float getWeight()
	{
		return weight;
	}

	public final void setWeight(float weight)
	{
		this.weight = weight;
	}

	public final void setSize(int size)
	{
		this.size = size;
	}

	public final void setLeft(int left)
	{
		this.left = left;
	}

	public final void setTop(int top)
	{
		this.top = top;
	}

	public final void setHeight(int height)
	{
		this.height = height;
	}

	public final void setDepth(int depth)
	{
		this.depth = depth;
	}

	public final void setStartTime(long startTime)
	{
		this.startTime = startTime;
	}

	@Override
	public String toString()
	{
		return ObjectDescriber.describe(this);
	}

	public final void setEndTime(long endTime)
	{
		this.endTime = endTime;
	}

	public final void setWidth(int width)
	{
		this.width = width;
	}

	public final void setType(int type)
	{
		this.type = type;
	}
}
