/*
 * Extends a flag register with raw point bytes set by the caller, and with three flag tests (bits
 * 14, 11 and 13) that tell how those bytes are to be read.
 */
package app.codec.fields;

/**
 * The EMF+ DrawLines record: the pen slot is the low flag byte; the points are kept as the
 * record's raw point data, read as 16-bit integers when compressed (bit 14) and as relative
 * offsets when relative (bit 11).
 */
public class GlyphOutlineRegister extends FlagField
{
	public GlyphOutlineRegister(Register register)
	{
		super(register);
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

	/** Bit 14: the points are 16-bit integers. */
	public final boolean getStart()
	{
		return hasBit(14);
	}

	/** Bit 11: the points are relative to the previous one. */
	public final boolean getEnd()
	{
		return hasBit(11);
	}

	/** Bit 13: the line is closed. */
	public final boolean isClosed()
	{
		return hasBit(13);
	}
}
