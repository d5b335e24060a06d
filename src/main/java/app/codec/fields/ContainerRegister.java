/*
 * Extends a flag register with a destination and a source rectangle, a stack index set by the
 * caller, and a page unit derived from the high flag byte. The rectangles are created once in the
 * constructor, and the getters hand out those same instances.
 */
package app.codec.fields;

import app.imaging.IntRect;

/**
 * The EMF+ BeginContainer record: the page unit is the high flag byte, then the destination and
 * source rectangles and the index that the matching EndContainer names.
 */
public class ContainerRegister extends FlagField
{
	public ContainerRegister(Register register)
	{
		super(register);
		destRect = new IntRect();
		srcRect = new IntRect();
	}

	private IntRect destRect;
	public final IntRect getDestRect()
	{
		return destRect;
	}
	public final void copyDestRectTo(IntRect value)
	{
		value.copyTo(destRect);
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

	private int stackIndex;
	public final int getStackIndex()
	{
		return stackIndex;
	}
	public final void setStackIndex(int value)
	{
		stackIndex = value;
	}

	public final int getPageUnit()
	{
		// The 0xff mask keeps the unit in 0..255.
		return getHighByte() & 0xff;
	}
}
