/*
 * Base for records that hold several polygons with 16-bit coordinates. The layout is bounds, the
 * polygon count, the total point count, one count per polygon, then every point as two shorts.
 * readData checks all counts against the array before allocating, and writeData emits the same
 * layout from polygons and totalPoints.
 */
package app.canvas;

import app.error.DecodeException;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;

abstract class PolyPolygonRecord3 extends DrawOp
{
	private Rectangle bounds;
	private int totalPoints;
	Point polygons[][];

	@Override
	public final void readData(byte data[], int streamOffset, int dataLen) throws DecodeException, IOException
	{
		int offset = streamOffset;
		bounds = EmfParser.readRectangle(data, offset);
		offset += 16;
		int num = EmfParser.readInt(data, offset);
		offset += 4;
		totalPoints = EmfParser.readInt(data, offset);
		offset += 4;
		// Each polygon count takes 4 bytes, so num cannot exceed the remaining bytes divided by 4;
		// the total is then checked against what is left after those counts, at 4 bytes per point.
		if (num < 0 || num > (data.length - offset) / 4)
		{
			throw new IOException("Can't read PolyPoly");
		}
		if (totalPoints < 0 || totalPoints > (data.length - offset - 4 * num) / 4)
		{
			throw new IOException("Can't read PolyPoly");
		}
		polygons = new Point[num][];
		int total = 0;
		for (int i = 0; i < num; i++)
		{
			int count = EmfParser.readInt(data, offset);
			offset += 4;
			// Each count must fit in what totalPoints has not yet used, and the counts must sum to
			// totalPoints exactly; e.g. totalPoints 7 accepts counts 3 and 4 but rejects 3 and 5,
			// or 3 alone.
			if (count < 0 || count > totalPoints - total)
			{
				throw new IOException("Can't read PolyPoly");
			}
			polygons[i] = new Point[count];
			total += count;
		}
		if (total != totalPoints)
		{
			throw new IOException("Can't read PolyPoly");
		}
		for (int i = 0; i < polygons.length; i++)
		{
			for (int j = 0; j < polygons[i].length; j++)
			{
				polygons[i][j] = EmfParser.readPointShort(data, offset);
				offset += 4;
			}
		}
	}

	@Override
	protected final int dataSize()
	{
		int length = (polygons != null) ? polygons.length : 0;
		// For example, two polygons of 3 and 4 points need 24 + 8 + 28 = 60 bytes.
		return 16 + 4 + 4 + 4 * length + (totalPoints << 2);
	}

	@Override
	public final int writeData(byte data[], int offset)
	{
		// polygons must be set before writing, since its length is read directly.
		EmfParser.writeRectangle(data, offset, bounds);
		offset += 16;
		EmfParser.writeInt(data, offset, polygons.length);
		offset += 4;
		EmfParser.writeInt(data, offset, totalPoints);
		offset += 4;
		for (int i = 0; i < polygons.length; i++)
		{
			EmfParser.writeInt(data, offset, polygons[i].length);
			offset += 4;
		}
		for (int i = 0; i < polygons.length; i++)
		{
			for (int j = 0; j < polygons[i].length; j++)
			{
				EmfParser.writePointShort(data, offset, polygons[i][j]);
				offset += 4;
			}
		}
		return offset;
	}

	public PolyPolygonRecord3()
	{
	}
}
