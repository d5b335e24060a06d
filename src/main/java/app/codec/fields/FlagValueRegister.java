/*
 * Returns the wrapped register's low flag byte unchanged through getFlagValue.
 */
package app.codec.fields;

/**
 * The EMF+ SetTextRenderingHint record: the hint is the low flag byte.
 */
public class FlagValueRegister extends LowByteField
{
	public FlagValueRegister(Register register)
	{
		super(register);
	}

	public final byte getFlagValue()
	{
		return getLowByte();
	}
}
