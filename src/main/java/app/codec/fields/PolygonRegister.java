/*
 * Extends a flag register with an array of rectangles set by the caller and a test of bit 14 of
 * the flags.
 */
package app.codec.fields;

import app.imaging.IntRect;

/**
 * The EMF+ DrawRects record: the pen slot is the low flag byte, then the rectangles.
 */
public class PolygonRegister extends FlagField
{
	public PolygonRegister(Register register)
	{
		super(register);
	}

	private IntRect[] points = new IntRect[0];
	public final IntRect[] getPoints()
	{
		return points;
	}
	public final void setPoints(IntRect[] value)
	{
		// Null becomes an empty array.
		points = (value != null) ? value : new IntRect[0];
	}

	/** Bit 14: the rectangles were stored as 16-bit integers. */
	public final boolean isCompressed()
	{
		return hasBit(14);
	}
}
