package app.codec.fields;

import app.codec.model.Block;
import a.a.a.x5.b.a.convert.ValueConverter;

public class ExtraBufferRegister extends NibbleRegister
{
	public ExtraBufferRegister(Register register)
	{
		super(register);
		// The extra buffer is created once and never reassigned, so getExtraBuffer never returns
		// null.
		extraBuffer = new Block();
	}

	public final void copyExtraBuffer(Block value)
	{
		value.copyTo(extraBuffer);
	}

	public final byte getStatusBit()
	{
		// Converts the high nibble, flag bits 8–11, through ValueConverter.
		return ValueConverter.toByteByType(getHighNibble(), 6);
	}

	private Block extraBuffer;
	public final Block getExtraBuffer()
	{
		return extraBuffer;
	}
}
