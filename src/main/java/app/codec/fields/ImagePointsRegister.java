/*
 * Extends a flag register with an attributes index, a source unit, a source rectangle and raw
 * point bytes, all set by the caller. Tests of bits 14 and 11 tell how to read the point bytes.
 */
package app.codec.fields;

import app.imaging.IntRect;

/**
 * The EMF+ DrawImagePoints record: the image slot is the low flag byte, then the image attributes
 * slot, the source unit and rectangle and the three destination points (upper-left, upper-right,
 * lower-left) as raw point data: 16-bit integers when compressed (bit 14), relative offsets when
 * relative (bit 11).
 */
public class ImagePointsRegister extends FlagField
{
	public ImagePointsRegister(Register register)
	{
		super(register);
		// Created here so getSrcRect never returns null; copySrcRectTo works on this same
		// instance.
		srcRect = new IntRect();
	}

	private int attributesIndex;
	public final int getAttributesIndex()
	{
		return attributesIndex;
	}
	public final void setAttributesIndex(int value)
	{
		attributesIndex = value;
	}

	private int srcUnit;
	public final int getSrcUnit()
	{
		return srcUnit;
	}
	public final void setSrcUnit(int value)
	{
		srcUnit = value;
	}

	private IntRect srcRect;
	public final IntRect getSrcRect()
	{
		return srcRect;
	}
	public final void copySrcRectTo(IntRect value)
	{
		value.copyTo(srcRect);
	}

	private byte[] points = new byte[0];
	public final byte[] getPoints()
	{
		return points;
	}
	public final void setPoints(byte[] value)
	{
		// A null argument becomes an empty array, so getPoints never returns null.
		points = (value != null) ? value : new byte[0];
	}

	public final boolean isCompressed()
	{
		return hasBit(14);
	}

	public final boolean isRelative()
	{
		return hasBit(11);
	}
}
