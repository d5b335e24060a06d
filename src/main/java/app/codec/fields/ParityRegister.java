/*
 * Derives a status byte by passing the high nibble (flag bits 8 to 11) and 6 to
 * ValueConverter.toByteByType.
 */
package app.codec.fields;

import a.a.a.x5.b.a.convert.ValueConverter;

public class ParityRegister extends NibbleRegister
{
	public ParityRegister(Register register)
	{
		super(register);
	}

	public final byte getStatusBit()
	{
		return ValueConverter.toByteByType(getHighNibble(), 6);
	}
}
