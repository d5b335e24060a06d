/*
 * Part subtype holding integer rows, columns, stride, offset and count, float weight, tilt and
 * angle, origin and size points, and a Slot spec. The constructor creates origin and size once,
 * and their setters fill them through copyTo, so this object owns both points and they are never
 * null. Every other field is stored exactly as given.
 */
package a.a.a.x5.model;

import app.imaging.FloatPoint;

public final class Shape22 extends Part
{	
	private int rows;
	private int columns;	
	private float weight;
	private int stride;
	private int offset;
	private float tilt;
	private int count;
	private float angle;
	private FloatPoint origin;
	private FloatPoint size;    
	private Slot spec;
	public Shape22()
	{
		super();
		origin = new FloatPoint();
		// Both points must exist before either setter runs, because setOrigin and setSize copy
		// into them.
		size = new FloatPoint();
	}
	public final void setSpec(Slot value)
	{
		spec = value;
	}
	public final void setOrigin(FloatPoint value)
	{
		// Copies into the owned origin instead of keeping the caller's FloatPoint; a null argument
		// throws NullPointerException.
		value.copyTo(origin);
	}
	public final void setSize(FloatPoint value)
	{
		value.copyTo(size);
	}
	public final int getCount()
	{
		return count;
	}
	public final int getColumns()
	{
		return columns;
	}
	public final float getWeight()
	{
		return weight;
	}
	public final float getTilt()
	{
		return tilt;
	}
	public final FloatPoint getOrigin()
	{
		// Returns the owned point, not a copy, so changing it changes this shape's origin.
		return origin;
	}
	public final int getRows()
	{
		return rows;
	}
	public final int getStride()
	{
		return stride;
	}
	public final int getOffset()
	{
		return offset;
	}
	public final float getAngle()
	{
		return angle;
	}	
	public final FloatPoint getSize()
	{
		return size;
	}
	public final Slot getSpec()
	{
		// The Slot reference exactly as it was set, shared with the caller.
		return spec;
	}
	public final void setCount(int value)
	{
		count = value;
	}
	public final void setRows(int value)
	{
		rows = value;
	}
	public final void setColumns(int value)
	{
		columns = value;
	}
	public final void setStride(int value)
	{
		stride = value;
	}
	public final void setOffset(int value)
	{
		offset = value;
	}
	public final void setTilt(float value)
	{
		tilt = value;
	}
	public final void setWeight(float value)
	{
		weight = value;
	}
	public final void setAngle(float value)
	{
		angle = value;
	}
}
