/*
 * Base for records that hold several point lists. The data layout is a 16-byte bounds rectangle,
 * then the number of lists, then the total point count, then each list's length, and then every
 * point as eight bytes. `readData` and `writeData` follow this layout in the same order.
 * `dataSize` computes the byte count from it.
 */
package app.canvas;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import app.error.DecodeException;

abstract class PolyPolyRecord extends DrawOp
{
	private Rectangle bounds;
	private int pointCount;
	Point[][] polygons; // [number][size]

	public PolyPolyRecord()
	{
	}

	/* Record functions */
	@Override
	public final void readData(byte[] buf, int start, int dataLength) throws DecodeException, IOException
	{
		bounds = EmfParser.readRectangle(buf, start);
		start += 16;

		int count1 = EmfParser.readInt(buf, start);
		start += 4;

		pointCount = EmfParser.readInt(buf, start);
		start += 4;

		// create array members
		this.polygons = new Point[count1][];
		int sum = 0;

		for (int i = 0; i < count1; i++)
		{
			int count2 = EmfParser.readInt(buf, start);
			start += 4;
			this.polygons[i] = new Point[count2];
			sum += count2;
		}

		// The per-list lengths must add up to the declared total. Otherwise reading stops with an
		// `IOException` before any points are read.
		if (sum != this.pointCount)
			throw new IOException("Can't read PolyPoly");

		// read points
		for (int i = 0; i < this.polygons.length; i++)
			for (int j = 0; j < this.polygons[i].length; j++)
			{
				this.polygons[i][j] = EmfParser.readPointInt(buf, start);
				start += 8;
			}
	}

	@Override
	protected final int dataSize()
	{
		// The count is six four-byte words (bounds, list count and point total) plus one word per
		// list, followed by eight bytes per point. For example, 2 lists with 5 points give (6+2)*4
		// + 40 = 72 bytes.
		int len = 6;

		if (this.polygons != null)
			len += this.polygons.length;

		len *= 4;
		return len + (this.pointCount << 3);
	}

	@Override
	public final int writeData(byte[] buf, int start)
	{
		EmfParser.writeRectangle(buf, start, this.bounds);
		start += 16;

		EmfParser.writeInt(buf, start, this.polygons.length);
		start += 4;

		// The stored total is written unchanged rather than recounted from the arrays.
		EmfParser.writeInt(buf, start, this.pointCount);
		start += 4;

		// write polygon lengths
		for (int i = 0; i < this.polygons.length; i++)
		{
			EmfParser.writeInt(buf, start, this.polygons[i].length);
			start += 4;
		}

		// write arrays
		for (int i = 0; i < this.polygons.length; i++)
			for (int j = 0; j < this.polygons[i].length; j++)
			{
				EmfParser.writePoint(buf, start, this.polygons[i][j]);
				start += 8;
			}

		return start;
	}
}
