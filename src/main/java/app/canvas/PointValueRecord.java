/*
 * Base for records whose body is one point stored as two 4-byte integers; the point is read into
 * point and written back as 8 bytes.
 */
package app.canvas;

import app.error.DecodeException;
import java.awt.Point;
import java.io.IOException;

abstract class PointValueRecord extends DrawOp
{
	Point point;

	@Override
	public final void readData(byte data[], int streamOffset, int dataLen) throws DecodeException, IOException
	{
		int offset = streamOffset;
		point = EmfParser.readPointInt(data, offset);
	}

	@Override
	protected final int dataSize()
	{
		return 8;
	}

	@Override
	public final int writeData(byte data[], int offset)
	{
		EmfParser.writePoint(data, offset, point);
		offset += 8;
		return offset;
	}

	PointValueRecord()
	{
	}
}
