/*
 * Abstract base that adds getHighNibble, visible only within this package.
 */
package app.codec.fields;

public abstract class NibbleRegister extends Register
{
	protected NibbleRegister(Register register)
	{
		super(register);
	}

	final byte getHighNibble()
	{
		// Mask 3840 keeps bits 8 to 11; flags 2608 give 2560, shifted down to 10.
		final int nibbleMask = 3840;
		return (byte)((getFlags() & nibbleMask) >> 8);
	}
}
