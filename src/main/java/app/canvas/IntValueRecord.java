/*
 * Base for records whose body is a single 4-byte integer: readData reads it into value, and
 * writeData writes it back as exactly 4 bytes.
 */
package app.canvas;

import app.error.DecodeException;
import java.io.IOException;

abstract class IntValueRecord extends DrawOp
{
	int value;

	@Override
	public final void readData(byte data[], int streamOffset, int dataLen) throws DecodeException, IOException
	{
		int offset = streamOffset;
		value = EmfParser.readInt(data, offset);
	}

	@Override
	protected final int dataSize()
	{
		return 4;
	}

	@Override
	public final int writeData(byte data[], int offset)
	{
		EmfParser.writeInt(data, offset, value);
		offset += 4;
		return offset;
	}

	IntValueRecord()
	{
	}
}
