/*
 * Computes its value from the wrapped register's flags alone; for flags 0x1234, getHint returns
 * 0x234.
 */
package app.codec.fields;

/**
 * The EMF+ SetTextContrast record: the contrast is the flags' low 12 bits.
 */
public class HintRegister extends Register
{
	public HintRegister(Register register)
	{
		super(register);
	}

	public final int getHint()
	{
		return getFlags() & 0x0FFF;
	}
}
