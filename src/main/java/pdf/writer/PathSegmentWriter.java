/*
 * Visits a shape's polylines and their segments and writes them as PDF path operators to a content
 * stream. visitPolyline sets pendingMove so the first point reached starts a subpath with m; later
 * points become l lines, cubic segments become c curves, and endVisitPolyline closes a closed
 * polyline with h.
 */
package pdf.writer;

import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.scene.CubicCurveShape;
import a.a.a.x5.b.a.scene.Curve;
import a.a.a.x5.b.a.scene.Polyline;
import a.a.a.x5.b.a.scene.Visitor;

public class PathSegmentWriter extends Visitor
{

	private final PdfContentStream out;
	private boolean pendingMove;

	public PathSegmentWriter(PdfContentStream out)
	{
		this.out = out;
	}

	private void moveTo(FloatPoint p)
	{
		out.writeCoordinates(p);
		out.writeText(" m ");
	}

	private void lineTo(FloatPoint p)
	{

		out.writeCoordinates(p);
		out.writeText(" l ");
	}

	@Override
	public void visitPolyline(Polyline polyline)
	{
		pendingMove = true;
	}

	@Override
	public void visitCurve(Curve curve)
	{
		if (curve.getPoints().size() <= 0)
		{
			return;
		}
		// With pendingMove set, index 0 emits the move and later indices lines, so points A, B, C
		// give A m, B l, C l; without it every point, including the first, becomes a line.
		for (int i = 0; i < curve.getPoints().size(); i++)
		{
			if (pendingMove)
			{
				moveTo(curve.getPoints().get(0));
				pendingMove = false;
			}
			else
			{
				lineTo(curve.getPoints().get(i));
			}
		}
	}

	@Override
	public void visitCubic(CubicCurveShape cubic)
	{
		if (pendingMove)
		{
			moveTo(cubic.getControlPoints().getStartPoint());
			pendingMove = false;
		}
		else
		{
			lineTo(cubic.getControlPoints().getStartPoint());
		}
		FloatPoint[] coords = {
				cubic.getControlPoints().getControlPoint1(),
				cubic.getControlPoints().getControlPoint2(),
				cubic.getControlPoints().getEndPoint()
		};
		for (int i = 0; i < 3; i++)
		{
			out.writeCoordinates(coords[i]);
			if (i < 2)
				out.writeText(" ");
		}
		out.writeText(" c ");
	}

	@Override
	public void endVisitPolyline(Polyline polyline)
	{
		// The h operator is written only once something was drawn, since pendingMove stays true
		// for a polyline with no points.
		if (!pendingMove && polyline.isClosed())
		{
			out.writeNameOnly("h");
		}
	}
}
