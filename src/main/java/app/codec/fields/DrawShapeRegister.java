/*
 * Extends a flag register with a color value, a format index, a layout rectangle and text, all
 * filled in by the caller. isSolidColor reads bit 15 of the flags to tell how the color value is
 * to be read.
 */
package app.codec.fields;

import app.imaging.IntRect;

/**
 * The EMF+ DrawString record: the font slot is the low flag byte, bit 15 says the color value is
 * an ARGB color rather than a brush slot, and the string format slot, the layout rectangle and the
 * text follow.
 */
public class DrawShapeRegister extends FlagField
{
	public DrawShapeRegister(Register register)
	{
		super(register);
		// Created here so getRectData never returns null; copyRectDataTo works on this same
		// instance.
		rectData = new IntRect();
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

	private int formatIndex;
	public final int getFormatIndex()
	{
		return formatIndex;
	}
	public final void setFormatIndex(int value)
	{
		formatIndex = value;
	}

	private IntRect rectData;
	public final IntRect getRectData()
	{
		return rectData;
	}
	public final void copyRectDataTo(IntRect value)
	{
		value.copyTo(rectData);
	}

	private String text;
	public final String getText()
	{
		return text;
	}
	public final void setText(String value)
	{
		text = value;
	}

	public final boolean isSolidColor()
	{
		return hasBit(15);
	}
}
