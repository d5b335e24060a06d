/*
 * Handles metafile record 30. After the inherited read, it derives normalizedBounds with
 * non-negative width and height, and execute passes that to canvas.combineTransformedRegion before
 * the inherited drawing.
 */
package app.canvas;

import app.error.DecodeException;
import java.awt.Rectangle;
import java.io.IOException;

final class RectangleRecord extends RectOutlineRecordBase
{
	private Rectangle normalizedBounds;

	@Override
	public final int opcode()
	{
		return 30;
	}

	@Override
	public final void execute(VectorCanvas canvas, EmfMetafile metafile, int recNum) throws DecodeException
	{
		canvas.combineTransformedRegion(normalizedBounds, 1);
		super.execute(canvas, metafile, recNum);
	}

	@Override
	public final void readData(byte data[], int inputOffset, int dataLen) throws DecodeException, IOException
	{
		super.readData(data, inputOffset, dataLen);
		// A negative width is flipped by moving x to the far edge; e.g. x 10 with width -4 becomes
		// x 6 with width 4. Height is handled the same way on the same copy. When neither is
		// negative, normalizedBounds is the bounds object itself.
		if (bounds.width < 0)
		{
			normalizedBounds = new Rectangle(bounds);
			normalizedBounds.x += normalizedBounds.width;
			normalizedBounds.width = -normalizedBounds.width;
		}
		if (bounds.height < 0)
		{
			if (normalizedBounds == null)
			{
				normalizedBounds = new Rectangle(bounds);
			}
			normalizedBounds.y += normalizedBounds.height;
			normalizedBounds.height = -normalizedBounds.height;
		}
		if (normalizedBounds == null)
		{
			normalizedBounds = bounds;
		}
	}
}
