/*
 * Pairs the copied register state with an offset int that defaults to 0 and is not validated.
 */
package app.codec.fields;

public class OffsetRegister extends ValueField
{
	public OffsetRegister(Register register)
	{
		super(register);
	}

	private int offset;
	public final void setOffset(int value)
	{
		offset = value;
	}

	public final int getOffset()
	{
		return offset;
	}
}
