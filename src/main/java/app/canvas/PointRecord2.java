/*
 * Reads and writes eight bytes as four shorts in the order height, width, y, x, and copies itself
 * field by field.
 */
package app.canvas;

import app.error.DecodeException;
import xmp.error.XmpBaseException;

/**
 * Record of four shorts, stored in the reverse order (height, width, y, x), as the WMF scaling
 * records keep yDenom, yNum, xDenom, xNum.
 */
abstract class PointRecord2 extends Record
{
	short x;
	short y;
	short width;
	short height;

	@Override
	public final void parseBody(byte data[], int offset, int dataLen) throws DecodeException
	{
		height = EmfParser.readShort(data, offset);
		width = EmfParser.readShort(data, offset + 2);
		y = EmfParser.readShort(data, offset + 4);
		x = EmfParser.readShort(data, offset + 6);
	}

	@Override
	protected Object clone()
	{
		PointRecord2 copy;
		try
		{
			// Reflection needs the concrete subclass to have an accessible no-argument
			// constructor; any failure is rethrown as an unchecked XmpBaseException that carries
			// only the message.
			copy = (PointRecord2) getClass().newInstance();
		}
		catch (Exception e)
		{
			throw new XmpBaseException(e.getMessage());
		}
		copy.x = x;
		copy.y = y;
		copy.width = width;
		copy.height = height;
		return copy;
	}

	@Override
	protected final int getDataLength()
	{
		return 8;
	}

	@Override
	public final int writeData(byte data[], int offset)
	{
		// Same order as parseBody, so a parsed record writes the same eight bytes back.
		EmfParser.writeShort(data, offset, height);
		EmfParser.writeShort(data, offset + 2, width);
		EmfParser.writeShort(data, offset + 4, y);
		EmfParser.writeShort(data, offset + 6, x);
		return offset + 8;
	}
}
