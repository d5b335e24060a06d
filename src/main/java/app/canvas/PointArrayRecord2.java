/*
 * Handles metafile record 56, a point list with one type byte per point. The layout is bounds, a
 * count, count 8-byte points, then count type bytes; path handling comes from PathRecordBase.
 */
package app.canvas;

import app.error.DecodeException;
import java.awt.Point;

final class PointArrayRecord2 extends PathRecordBase
{
	@Override
	public final int opcode()
	{
		return 56;
	}

	@Override
	public final void readData(byte data[], int streamOffset, int dataLen) throws DecodeException
	{
		int offset = streamOffset;
		bounds = EmfParser.readRectangle(data, offset);
		offset += 16;
		int num = EmfParser.readInt(data, offset);
		offset += 4;
		// Each point needs 9 bytes (8 for coordinates, 1 type byte), so counts that cannot fit in
		// the rest of data are rejected before any array is allocated; e.g. 90 remaining bytes
		// allow at most 10 points.
		if (num < 0 || num > (data.length - offset) / 9)
		{
			throw new DecodeException("Invalid point count.");
		}
		pointTypes = new byte[num];
		points = new Point[num];
		for (int i = 0; i < num; i++)
		{
			points[i] = EmfParser.readPointInt(data, offset);
			offset += 8;
		}
		for (int i = 0; i < num; i++)
		{
			pointTypes[i] = data[offset++];
		}
	}

	@Override
	protected final int dataSize()
	{
		int length = (points != null) ? points.length : 0;
		// For example, 3 points need 16 + 4 + 24 + 3 = 47 bytes.
		return 16 + 4 + length * 8 + length;
	}

	@Override
	public final int writeData(byte data[], int offset)
	{
		EmfParser.writeRectangle(data, offset, bounds);
		offset += 16;
		int num = (points != null) ? points.length : 0;
		EmfParser.writeInt(data, offset, num);
		offset += 4;
		for (int i = 0; i < num; i++)
		{
			EmfParser.writePoint(data, offset, points[i]);
			offset += 8;
		}
		for (int i = 0; i < num; i++)
		{
			data[offset++] = pointTypes[i];
		}
		return offset;
	}

	public PointArrayRecord2()
	{
	}
}
