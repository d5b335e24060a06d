/*
 * Holds a rectangle created with the register and derives a status byte from the high nibble (flag
 * bits 8 to 11) by passing it and 6 to ValueConverter.toByteByType.
 */
package app.codec.fields;

import app.imaging.IntRect;
import a.a.a.x5.b.a.convert.ValueConverter;

public class ExtraBufferRegister extends NibbleRegister
{
	public ExtraBufferRegister(Register register)
	{
		super(register);
		extraBuffer = new IntRect();
	}

	public final void copyExtraBuffer(IntRect value)
	{
		value.copyTo(extraBuffer);
	}

	public final byte getStatusBit()
	{
		return ValueConverter.toByteByType(getHighNibble(), 6);
	}

	private IntRect extraBuffer;
	public final IntRect getExtraBuffer()
	{
		return extraBuffer;
	}
}
