/*
 * Extends a flag register with two float offsets and a rectangle set by the caller, plus a test of
 * bit 14 of the flags. The rectangle is created in the constructor, and the getter returns that
 * same instance.
 */
package app.codec.fields;

import app.imaging.IntRect;

/**
 * The EMF+ DrawPie record: the pen slot is the low flag byte, then the start and sweep angles
 * (kept as the X and Y offsets) and the bounding rectangle.
 */
public class StrokeOffsetRegister extends FlagField
{
	public StrokeOffsetRegister(Register register)
	{
		super(register);
		rectData = new IntRect();
	}

	private float offsetX;
	public final float getOffsetX()
	{
		return offsetX;
	}
	public final void setOffsetX(float value)
	{
		offsetX = value;
	}

	private float offsetY;
	public final float getOffsetY()
	{
		return offsetY;
	}
	public final void setOffsetY(float value)
	{
		offsetY = value;
	}

	private IntRect rectData;
	public final IntRect getRectData()
	{
		return rectData;
	}
	public final void copyRectDataTo(IntRect value)
	{
		// Calls copyTo on the argument with the held rectangle, the same instance getRectData
		// returns.
		value.copyTo(rectData);
	}

	/** Bit 14: the rectangle was stored as 16-bit integers. */
	public final boolean isCompressed()
	{
		return hasBit(14);
	}
}
