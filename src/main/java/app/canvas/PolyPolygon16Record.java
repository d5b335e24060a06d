/*
 * Record 91 draws all its polygons as one closed path, filled and then outlined, so overlapping
 * polygons follow the polygon fill mode.
 */
package app.canvas;

import app.error.DecodeException;

final class PolyPolygon16Record extends PolyPolygonRecord3
{
	public PolyPolygon16Record()
	{
	}

	@Override
	public final int opcode()
	{
		return 91;
	}

	@Override
	public final void execute(VectorCanvas canvas, EmfMetafile image, int wmfState) throws DecodeException
	{
		canvas.drawPolyPolygon(this.polygons);
		super.execute(canvas, image, wmfState);
	}
}
