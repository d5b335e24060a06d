/*
 * Builds imaging geometry from scene nodes visited in order. Each text group starts a new
 * FigureGroup sized by the group's depth, and each polyline starts a new FilterChain figure inside
 * it. Curves and cubics that follow are added as paths to that latest chain. A polyline visited
 * before any text group has no canvas to add to, so visitTextGroup must come first; PageRenderer
 * overrides the group methods and uses setCanvas to nest canvases.
 */
package a.a.a.x5.b.a.render;

import a.a.a.x5.collections.GrowableList;
import app.imaging.FigureGroup;
import app.imaging.FilterChain;
import app.imaging.FloatPoint;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.scene.ControlPoints;
import a.a.a.x5.b.a.scene.CubicCurveShape;
import a.a.a.x5.b.a.scene.Curve;
import a.a.a.x5.b.a.scene.Polyline;
import a.a.a.x5.b.a.scene.TextGroup;
import a.a.a.x5.b.a.scene.Visitor;
import app.geometry.util.ObjectConverter;
import app.geom.shape.CubicPath;
import app.geom.shape.Path;

public class PathTracer extends Visitor {
	private FigureGroup canvas;

	/**
	 * Until the first polyline, this chain belongs to no canvas.
	 */
	private FilterChain pathBuilder = new FilterChain();

	public PathTracer() {

	}

	public void visitTextGroup(TextGroup group) {
		this.canvas = new FigureGroup(group.getDepth());
	}

	/*
	 * Starts a new figure and adds it to the current canvas.
	 */
	public void visitPolyline(Polyline poly) {
		this.pathBuilder = new FilterChain();

		this.canvas.addFigure(this.pathBuilder);
	}

	public void visitCurve(Curve curve) {
		GrowableList points = curve.getPoints();

		FloatPoint[] points2;
		boolean allEqual = true;

		points2 = ObjectConverter.toSizes((a.a.a.x5.b.a.paint.FloatPoint[]) points.toArray(new a.a.a.x5.b.a.paint.FloatPoint[0]));

		// when all points coincide, the last one is shifted by half a unit
		if (points2.length > 1) {
			FloatPoint firstPt = points2[0];

			for (int i = 1; i < points2.length; i++) {
				if (FloatPoint.isNotEqual(firstPt, points2[i])) {
					allEqual = false;
					break;
				}
			}

			// Example: points (3, 4), (3, 4), (3, 4) become (3, 4), (3, 4), (3.5, 4); a curve with
			// one point or none skips the test.
			if (allEqual) {
				points2[points2.length - 1] = new FloatPoint(firstPt.getX() + 0.5F, firstPt.getY());
			}
		}

		this.pathBuilder.addFilter(new Path(points2));
	}

	/*
	 * Adds a straight path when all control points coincide after rounding,
	 * otherwise a cubic path.
	 */
	public void visitCubic(CubicCurveShape curveContent) {
		ControlPoints points = curveContent.getControlPoints();

		// Rounding to two places means, for example, x values 1.001, 1.004, 0.998 and 1.002 all
		// compare as 1.0.
		boolean isRectangle = (MathOps.roundToPlaces(points.getStart().getX(), 2)
			== MathOps.roundToPlaces(points.getControl1().getX(), 2)
			&& MathOps.roundToPlaces(points.getStart().getY(), 2)
			== MathOps.roundToPlaces(points.getControl1().getY(), 2)
			&& MathOps.roundToPlaces(points.getControl1().getX(), 2)
			== MathOps.roundToPlaces(points.getControl2().getX(), 2)
			&& MathOps.roundToPlaces(points.getControl1().getY(), 2)
			== MathOps.roundToPlaces(points.getControl2().getY(), 2)
			&& MathOps.roundToPlaces(points.getControl2().getX(), 2)
			== MathOps.roundToPlaces(points.getEnd().getX(), 2)
			&& MathOps.roundToPlaces(points.getControl2().getY(), 2)
			== MathOps.roundToPlaces(points.getEnd().getY(), 2));

		FloatPoint[] points2;

		if (isRectangle) {
			points2 = ObjectConverter.toSizes(new a.a.a.x5.b.a.paint.FloatPoint[] {points.getStart(), points.getEnd()});

			this.pathBuilder.addFilter(new Path(points2));
		} else {

			points2 = ObjectConverter.toSizes(new a.a.a.x5.b.a.paint.FloatPoint[] {points.getStart(), points.getControl1(),
				points.getControl2(), points.getEnd()});

			this.pathBuilder.addFilter(new CubicPath(points2));
		}
	}

	public void endVisitPolyline(Polyline line) {
		// Only a closed polyline changes the chain, setting it enabled; an open one leaves the
		// flag as it was.
		if (line.isClosed()) {
			if (this.pathBuilder != null) {
				this.pathBuilder.setEnabled(line.isClosed());
			}
		}
	}

	/**
	 * Lets subclasses put back an enclosing canvas.
	 */
	protected final void setCanvas(FigureGroup canvas) {
		this.canvas = canvas;
	}

	public FigureGroup getCanvas() {
		return this.canvas;
	}

}
