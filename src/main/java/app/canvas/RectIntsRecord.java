/*
 * Reads and writes four 32-bit ints and applies them as ratios to one of the canvas extents.
 */
package app.canvas;

import app.error.DecodeException;

/**
 * Scaling record of four ints: xNum, xDenom, yNum, yDenom. Record 31 scales the viewport
 * extent, record 32 the window extent.
 */
abstract class RectIntsRecord extends DrawOp
{
	int xNum;
	int xDenom;
	int yNum;
	int yDenom;

	@Override
	public final void readData(byte data[], int offset, int dataLen) throws DecodeException
	{
		xNum = EmfParser.readInt(data, offset);
		xDenom = EmfParser.readInt(data, offset + 4);
		yNum = EmfParser.readInt(data, offset + 8);
		yDenom = EmfParser.readInt(data, offset + 12);
	}

	@Override
	protected final int dataSize()
	{
		return 16;
	}

	@Override
	public final int writeData(byte data[], int offset)
	{
		EmfParser.writeInt(data, offset, xNum);
		EmfParser.writeInt(data, offset + 4, xDenom);
		EmfParser.writeInt(data, offset + 8, yNum);
		EmfParser.writeInt(data, offset + 12, yDenom);
		return offset + 16;
	}

	@Override
	void execute(VectorCanvas canvas, EmfMetafile metafile, int index) throws DecodeException
	{
		// Opcode 31 scales the viewport extent; any other subclass scales the window extent.
		// Example: a viewport width of 1000 with xNum 2 and xDenom 3 becomes 2000 / 3 = 666 by
		// integer division. A zero denominator or an unset extent leaves the extent as it is.
		if (opcode() == 31)
		{
			canvas.scaleSize(xNum, xDenom, yNum, yDenom);
		}
		else
		{
			canvas.setWindowExtent(xNum, xDenom, yNum, yDenom);
		}
	}
}
