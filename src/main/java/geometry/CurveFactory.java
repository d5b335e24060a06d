/*
 * Stores a straight piece as its two end points and tells whether a point lies within a tolerance
 * of it. The nested CurveSegment carries the three points of a quadratic curve, and createCurve
 * only constructs one. Both types keep the point objects they are given as references.
 */
package geometry;

import a.a.a.x5.b.a.paint.FloatPoint;

/**
 * A straight piece of a stroked path, from start to end. Its nested CurveSegment is the quadratic
 * curve a join or cap is drawn along (see Quad.toCurve).
 */
public class CurveFactory {
	private final FloatPoint start;
	private final FloatPoint end;

	public CurveFactory(float x0, float y0, float x1, float y1) {
		this(new FloatPoint(x0, y0), new FloatPoint(x1, y1));
	}

	public CurveFactory(FloatPoint start, FloatPoint end) {
		this.start = start;
		this.end = end;
	}

	public FloatPoint getStart() {
		return start;
	}

	public FloatPoint getEnd() {
		return end;
	}

	/** True when p lies on this piece, no farther from it than tolerance. */
	public boolean containsPoint(FloatPoint p, float tolerance) {
		// ptSegDist measures to the nearest point of the finite piece, not the infinite line, so a
		// point beyond either end is judged by its distance to that end. Example: start (0,0), end
		// (10,0) and p (12,0) give 2.
		double d = java.awt.geom.Line2D.ptSegDist(start.getX(), start.getY(), end.getX(), end.getY(), p.getX(), p.getY());
		return d <= tolerance;
	}

	public static CurveSegment createCurve(FloatPoint start, FloatPoint control, FloatPoint end) {
		return new CurveSegment(start, control, end);
	}

	/** A quadratic curve: start, control point, end. */
	public static class CurveSegment {
		/**
		 * The two sides of a stroke, as the outline strokers tell them apart (RenderConfig's
		 * primaryTexture and secondaryTexture hold one of them; StrokerBase.isOuterSide compares).
		 */
		public static final CurveSegment LEFT = new CurveSegment(null, null, null);
		/**
		 * Like LEFT, RIGHT has all three points null, so the two sides differ only as distinct
		 * objects, and reading their points yields null.
		 */
		public static final CurveSegment RIGHT = new CurveSegment(null, null, null);

		public final FloatPoint start;
		public final FloatPoint control;
		public final FloatPoint end;

		public CurveSegment(FloatPoint start, FloatPoint control, FloatPoint end) {
			this.start = start;
			this.control = control;
			this.end = end;
		}

		public FloatPoint getStart() {
			return start;
		}

		public FloatPoint getControl() {
			return control;
		}

		public FloatPoint getEnd() {
			return end;
		}
	}
}
