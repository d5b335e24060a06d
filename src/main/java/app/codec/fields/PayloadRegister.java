/*
 * Holds a byte array payload and only accepts zero flags; setFlags throws
 * ArgumentOutOfRangeException for any other value.
 */
package app.codec.fields;

import app.convert.ArgumentOutOfRangeException;

public class PayloadRegister extends Register
{
	public PayloadRegister(Register register)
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

	private byte[] payload;
	public final void setPayload(byte[] value)
	{
		// Keeps the caller's array reference rather than a copy.
		payload = value;
	}
}
