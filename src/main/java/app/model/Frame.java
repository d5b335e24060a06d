/*
 * Mutable record tying an index to a shape, a style, two ModelValue entries and a Transform2D.
 * Each setter replaces its field, and each getter returns the stored reference.
 */
package app.model;

import font.codec.ObjectDescriber;
import app.imaging.Transform2D;

public class Frame
{
	private int index;
	private Shape2 shape;
	private Style style;
	private ModelValue first;
	private ModelValue second;
	private Transform2D info;

	public final int getIndex()
	{
		return index;
	}

	public final void setShape(Shape2 shape)
	{
		this.shape = shape;
	}

	public final void setStyle(Style style)
	{
		this.style = style;
	}

	public final Transform2D getInfo()
	{
		return info;
	}

	public final void setFirst(ModelValue first)
	{
		this.first = first;
	}

	public final ModelValue getFirst()
	{
		return first;
	}

	public final ModelValue getSecond()
	{
		return second;
	}

	public final Shape2 getShape()
	{
		return shape;
	}

	public final Style getStyle()
	{
		return style;
	}

	public final void setSecond(ModelValue second)
	{
		this.second = second;
	}

	public final void setInfo(Transform2D info)
	{
		this.info = info;
	}

	public final void setIndex(int index)
	{
		this.index = index;
	}

	@Override
	public String toString()
	{
		// The text comes from ObjectDescriber applied to this object, not from a field list kept
		// here.
		return ObjectDescriber.describe(this);
	}
}
