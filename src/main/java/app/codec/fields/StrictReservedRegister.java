/*
 * Allows only zero flags: setFlags throws ArgumentOutOfRangeException for any other value before
 * storing, and getFlags returns the stored flags unchanged.
 */
package app.codec.fields;

import app.convert.ArgumentOutOfRangeException;

public class StrictReservedRegister extends ChecksumField
{
	public StrictReservedRegister(Register register)
	{
		super(register);
	}

	@Override
	public void setFlags(short flags)
	{

		if (flags != 0)
		{
			throw new ArgumentOutOfRangeException("value");
		}
		super.setFlags(flags);
	}
	@Override
	public short getFlags()
	{
		return super.getFlags();
	}
}
