/*
 * Handles metafile record 42. It builds an ellipse inside the inherited bounds, passes it to
 * fillPathShape and then to appendPath, and then runs the inherited handling.
 */
package app.canvas;

import app.error.DecodeException;
import java.awt.geom.Ellipse2D;

final class EllipseRecord2 extends RectOutlineRecordBase
{
	@Override
	public final int opcode()
	{
		return 42;
	}

	@Override
	public final void execute(VectorCanvas canvas, EmfMetafile metafile, int recNum) throws DecodeException
	{
		Ellipse2D.Float shape = new Ellipse2D.Float(bounds.x, bounds.y, bounds.width, bounds.height);
		canvas.fillPathShape(shape);
		canvas.appendPath(shape);
		super.execute(canvas, metafile, recNum);
	}
}
