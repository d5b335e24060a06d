/*
 * Part subtype describing one path: the integers first, count and mode, a closed flag, start and
 * end points, and float x, y and z scale, opacity and rotation. The constructor creates its own
 * start and end FloatPoint objects, and setStart and setEnd copy into them with copyTo instead of
 * keeping the caller's object. As a result the two points are never null and never shared with a
 * caller through the setters.
 */
package a.a.a.x5.model;

import app.imaging.FloatPoint;

public final class Path extends Part
{
	private int first;
	private int mode;
	private int count;
	private boolean closed;
	private FloatPoint start;
	private FloatPoint end;
	private float zScale;
	private float opacity;
	private float rotation;
	private float xScale;
	private float yScale;
	public Path()
	{
		super();
		// The points are allocated here because the setters copy into them; without these objects,
		// copyTo would have no target.
		this.start = new FloatPoint();
		this.end = new FloatPoint();
	}
	public final void setXScale(float value)
	{
		xScale = value;
	}
	public final float getYScale()
	{
		return yScale;
	}
	public final int getMode()
	{
		return mode;
	}
	public final float getXScale()
	{
		return xScale;
	}
	public final void setStart(FloatPoint value)
	{
		// Copies the coordinates into the owned start point; a null value throws
		// NullPointerException when copyTo is called on it.
		value.copyTo(start);
	}
	public final void setEnd(FloatPoint value)
	{
		value.copyTo(end);
	}
	public final void setClosed(boolean value)
	{
		closed = value;
	}
	public final float getOpacity()
	{
		return opacity;
	}
	public final float getZScale()
	{
		return zScale;
	}
	public final boolean isClosed()
	{
		return closed;
	}
	public final int getFirst()
	{
		return first;
	}
	public final int getCount()
	{
		return count;
	}
	public final float getRotation()
	{
		return rotation;
	}
	public final FloatPoint getStart()
	{
		// Returns the owned point itself, not a copy, so a caller who changes it also changes this
		// Path.
		return start;
	}
	public final FloatPoint getEnd()
	{
		return end;
	}
	public final void setFirst(int value)
	{
		first = value;
	}
	public final void setCount(int value)
	{
		count = value;
	}
	public final void setOpacity(float value)
	{
		opacity = value;
	}
	public final void setZScale(float value)
	{
		zScale = value;
	}
	public final void setRotation(float value)
	{
		rotation = value;
	}
	public final void setYScale(float value)
	{
		yScale = value;
	}
	public final void setMode(int value)
	{
		mode = value;
	}
}
