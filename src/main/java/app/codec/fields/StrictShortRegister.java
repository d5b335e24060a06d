/*
 * Rejects any nonzero flags in setFlags; both methods override Register's even though they lack
 * the annotation.
 */
package app.codec.fields;

import app.convert.ArgumentOutOfRangeException;

public class StrictShortRegister extends ChecksumField
{
	public StrictShortRegister(Register register)
	{
		super(register);
	}

	public void setFlags(short flags)
	{

		if (flags != 0)
		{
			throw new ArgumentOutOfRangeException("value");
		}
		super.setFlags(flags);
	}
	public short getFlags()
	{
		return super.getFlags();
	}
}
