/*
 * Extends a flag register with a single pen index that the caller sets and reads back.
 */
package app.codec.fields;

/**
 * The EMF+ DrawPath record: the path slot is the low flag byte and the pen slot follows.
 */
public class StrokeRegionRegister extends FlagField
{
	public StrokeRegionRegister(Register register)
	{
		super(register);
	}

	private int penIndex;
	public final int getPenIndex()
	{
		return penIndex;
	}
	public final void setPenIndex(int value)
	{
		penIndex = value;
	}
}
