/*
 * Extends a flag register with a color value and an array of rectangles; isSolid and isCompressed
 * read bits 15 and 14 of the flags.
 */
package app.codec.fields;

import app.imaging.IntRect;

/**
 * The EMF+ FillRects record: bit 15 says the color value is an ARGB color rather than a brush
 * slot, then the rectangles.
 */
public class FillPolygonRegister extends FlagField
{
	public FillPolygonRegister(Register register)
	{
		super(register);
	}

	private int colorValue;
	public final int getColorValue()
	{
		return colorValue;
	}
	public final void setColorValue(int value)
	{
		colorValue = value;
	}

	private IntRect[] points = new IntRect[0];
	public final IntRect[] getPoints()
	{
		return points;
	}
	public final void setPoints(IntRect[] value)
	{
		// A null argument becomes an empty array, so getPoints never returns null.
		points = (value != null) ? value : new IntRect[0];
	}

	public final boolean isSolid()
	{
		return hasBit(15);
	}

	/** Bit 14: the rectangles were stored as 16-bit integers. */
	public final boolean isCompressed()
	{
		return hasBit(14);
	}
}
