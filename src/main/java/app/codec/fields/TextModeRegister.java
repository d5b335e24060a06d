/*
 * Returns the wrapped register's low flag byte unchanged through getTextMode.
 */
package app.codec.fields;

/**
 * The EMF+ SetPixelOffsetMode record: the mode is the low flag byte.
 */
public class TextModeRegister extends LowByteField
{
	public TextModeRegister(Register register)
	{
		super(register);
	}

	public final byte getTextMode()
	{
		return getLowByte();
	}
}
