/*
 * Builds one GeneralPath from the typed points and hands it to the canvas, which strokes it or
 * adds it to an open path bracket. pointTypes must be at least as long as points.
 */
package app.canvas;

import app.error.DecodeException;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.GeneralPath;

/**
 * PolyDraw record: points with a type each (6 move, 2 line, 4 Bezier; bit 1 closes the figure).
 */
abstract class PathRecordBase extends DrawOp
{
	Rectangle bounds;
	Point[] points;
	byte[] pointTypes;

	@Override
	void execute(VectorCanvas canvas, EmfMetafile metafile, int index) throws DecodeException
	{
		GeneralPath path = new GeneralPath();
		for (int i = 0; i < points.length; i++)
		{
			int type = pointTypes[i] & 0xFF;
			Point p = points[i];
			// The first point always starts a figure, whatever its type says, because the path has
			// no current point yet.
			if ((type & 6) == 6 || path.getCurrentPoint() == null)
			{
				path.moveTo(p.x, p.y);
			}
			else if ((type & 6) == 4 && i + 2 < points.length)
			{
				// A Bezier takes this point and the next two; with fewer than two points left, the
				// point falls through to a line. Example: types 6, 4, 4, 5 give a move and then
				// one curve, and the close bit is read from the third control point (5 is 4 plus
				// 1).
				path.curveTo(p.x, p.y, points[i + 1].x, points[i + 1].y, points[i + 2].x, points[i + 2].y);
				i += 2;
				type = pointTypes[i] & 0xFF;
			}
			else
			{
				path.lineTo(p.x, p.y);
			}
			// Bit 0 closes the figure after this point, or after the whole curve.
			if ((type & 1) != 0)
			{
				path.closePath();
			}
		}
		canvas.appendPath(path);
	}
}
