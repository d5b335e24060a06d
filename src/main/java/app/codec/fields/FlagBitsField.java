/*
 * Derives the flag bits by passing the signed low flag byte and 6 to ValueConverter.toByteByType.
 */
package app.codec.fields;

import a.a.a.x5.b.a.convert.ValueConverter;

public class FlagBitsField extends LowByteField
{
	public FlagBitsField(Register register)
	{
		super(register);
	}

	public final byte getFlagBits()
	{
		return ValueConverter.toByteByType(getLowByte(), 6);
	}
}
