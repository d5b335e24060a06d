/*
 * Base for records whose 8-byte body is four 16-bit values in the order left, top, right, bottom.
 * parseBody and writeData use that same order, and clone copies all four values into a fresh
 * instance of the runtime subclass.
 */
package app.canvas;

import app.error.DecodeException;
import xmp.error.XmpBaseException;
import java.io.IOException;

abstract class ShortRectRecord extends Record
{
	short left;
	short top;
	short right;
	short bottom;

	@Override
	public final void parseBody(byte data[], int streamOffset, int dataLen) throws DecodeException, IOException
	{
		int offset = streamOffset;
		left = EmfParser.readShort(data, offset);
		offset += 2;
		top = EmfParser.readShort(data, offset);
		offset += 2;
		right = EmfParser.readShort(data, offset);
		offset += 2;
		bottom = EmfParser.readShort(data, offset);
	}

	@Override
	protected Object clone()
	{
		ShortRectRecord newObj = null;
		try
		{
			// Reflection creates the runtime subclass, so every subclass needs a no-argument
			// constructor reachable from this package; any failure is rethrown as XmpBaseException
			// with the original message.
			newObj = (ShortRectRecord) getClass().newInstance();
		}
		catch (Exception e)
		{
			throw new XmpBaseException(e.getMessage());
		}
		newObj.right = right;
		newObj.bottom = bottom;
		newObj.left = left;
		newObj.top = top;
		return newObj;
	}

	@Override
	protected final int getDataLength()
	{
		return 8;
	}

	@Override
	public final int writeData(byte data[], int offset)
	{
		EmfParser.writeShort(data, offset, left);
		offset += 2;
		EmfParser.writeShort(data, offset, top);
		offset += 2;
		EmfParser.writeShort(data, offset, right);
		offset += 2;
		EmfParser.writeShort(data, offset, bottom);
		offset += 2;
		return offset;
	}

	ShortRectRecord()
	{
	}
}
