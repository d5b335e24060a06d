/*
 * Shared logic for cap steerers that cut a path against a circle around its subpath start.
 * buildState flattens the cap outline and derives the circle radius from the outline's lowest
 * crossing of the x = 0 axis. Subclasses then test each line point, and findIntersectionAngle
 * finds where the crossing line meets the circle. finish moves the new start inward by the cap's
 * base inset and prepends a move to it. Moves only update progress, and curve and close items are
 * ignored.
 */
package app.path.steer;

import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint2.GlyphPath;
import a.a.a.x5.b.a.paint2.ShapeStyle;
import a.a.a.x5.b.a.path.Quad;
import app.stroke2.StrokeFactory;
import geometry.CurveFactory;
import geometry.CurveMath;
import geometry.Segment;
import geometry.path.PathEmitter;
import geometry.path.PathSegment;
import graphics.path.PathItem;

import java.util.Iterator;
import java.util.List;

abstract class SteerStrategy<TCtx extends PathState> extends SteerDriver<TCtx> {
	protected final ShapeStyle track;

	protected SteerStrategy(PathSegment contxt, ShapeStyle track) {
		super(contxt);
		this.track = track;
	}

	/**
	 * Returns the point at the given distance along start to end. When the distance is positive
	 * and reaches the segment's length, the item the iterator last returned is removed.
	 */
	private static FloatPoint stepAlong(float distance, FloatPoint start, FloatPoint end, Iterator<PathItem> iter) {
		FloatPoint target;
		Segment segment = new Segment(start, end);
		target = CurveMath.pointAtDistance(segment, start, end, distance);
		if (distance > 0 && distance >= CurveMath.distanceBetween(start, end)) {
			if (iter != null) iter.remove();
		}
		return target;
	}

	/**
	 * Intersects the line through the previous and new points with the circle of radius limit
	 * centred on the subpath start. It keeps the first root lying within 0.01 of the segment and
	 * stores it in hit. It returns the angle between the centre-to-new-point and centre-to-hit
	 * directions, and 0 means there is no usable crossing.
	 */
	protected static float findIntersectionAngle(PathState state, float lastX, float lastY, float newX, float newY) {
		Segment line = new Segment(new FloatPoint(lastX, lastY), new FloatPoint(newX, newY));
		CurveFactory intersection = new CurveFactory(lastX, lastY, newX, newY);
		double angle = 0;
		// circle centre (h, k) and radius r
		double h = state.curX;
		double k = state.curY;
		double r = state.limit;
		double dy = newY - k;
		double dx = newX - h;
		if (line.isVertical()) {
			//line := x = newX
			double x = newX;
			//circle: (x - h)^2 + (y - k)^2 = r^2
			double b = -2.0 * k;
			// Example: centre (0, 0), r 5 and x 3 give c = 9 - 25 = -16, so the roots are y = ±4.
			double c = (k * k) + (x * x) - (2.0 * x * h) + (h * h) - (r * r);
			double[] vs = CurveMath.solveQuadratic(1.0, b, c);
			if (vs == null)
				return 0.0f;
			FloatPoint p, q;
			p = new FloatPoint((float)x, (float)vs[0]);
			if (intersection.containsPoint(p, 0.01f)) {
				state.hit = new FloatPoint((float)x, (float)vs[0]);
				angle = CurveMath.angleBetween((float)dx, (float)dy, (float)dx, (float)(vs[0] - k));
				return (float)angle;
			} else if (vs.length < 2) {
				return 0.0f;
			}
			q = new FloatPoint((float)x, (float)vs[1]);
			if (intersection.containsPoint(q, 0.01f)) {
				state.hit = new FloatPoint((float)x, (float)vs[1]);
				angle = CurveMath.angleBetween((float)dx, (float)dy, (float)dx, (float)(vs[1] - k));
				return (float)angle;
			} else
				return 0.0f;
		} else {
			//line := y = mx + n
			//       0 = -Ax - By - C
			//     divide each side by B
			//        0 = (-A/B) x - y + (-C/B)
			double m = -line.A / line.B;
			double n = -line.C / line.B;

			//y = mx + n - k
			n -= k;

			//circle: (x - h)^2 + (mx + n)^2 = r^2

			double a = (m * m) + 1.0;
			double b = 2 * m * n - 2 * h;
			double c = (h * h) + (n * n) - (r * r);

			double[] vs = CurveMath.solveQuadratic(a, b, c);
			if (vs == null)
				return 0.0f;
			FloatPoint p, q;
			// Roots are x values; y comes from the unshifted line, so the point is in path
			// coordinates.
			double y0 = line.yAt((float)vs[0]);
			p = new FloatPoint((float)vs[0], (float)y0);
			if (intersection.containsPoint(p, 0.01f)) {
				state.hit = new FloatPoint((float)vs[0], (float)y0);
				angle = CurveMath.angleBetween((float)dx, (float)dy, (float)(vs[0] - h), (float)(y0 - k));
			} else if (vs.length < 2) {
				return 0.0f;
			} else {
				double y1 = line.yAt((float)vs[1]);
				q = new FloatPoint((float)vs[1], (float)y1);
				if (intersection.containsPoint(q, 0.01f)) {
					state.hit = new FloatPoint((float)vs[1], (float)y1);
					angle = CurveMath.angleBetween((float)dx, (float)dy, (float)(vs[1] - h), (float)(y1 - k));
				} else
					return 0.0f;
			}
			return (float) angle;
		}
	}

	protected static void updateProgress(PathState state, float x, float y) {
		state.lastX = x;
		state.lastY = y;
		// A zero limit never ends the run here.
		if (!state.done && state.limit != 0) {
			if (CurveMath.distance(state.curX, state.curY, x, y) > state.limit) {
				state.done = true;
			}
		}
	}

	@Override
	protected final void moveTo(StateBase base, float x, float y) {
		updateProgress((PathState)base, x,y);
	}

	@Override
	protected final void curveTo(StateBase state) {}

	@Override
	protected final void closePath(StateBase state) {}

	@Override
	protected final void finish(StateBase base) {
		PathState state = (PathState)base;

		Iterator<PathItem> iter = state.queue.iterator();

		// With an empty queue the snap point stays null and the start point is used unchanged.
		if (iter.hasNext()) {
			PathItem item = iter.next();
			FloatPoint p1 = item.getEndPoint();
			float[] tr = transform.computeLine(state.curX, state.curY, p1.getX(), p1.getY());
			state.nearest = new FloatPoint(tr[0], tr[1]);
		}

		FloatPoint target = new FloatPoint(state.curX, state.curY);
		float scale = getScale();
		// Example: inset 0.5, pen width 4 and scale 1 give a corner of 2.
		float corner = track.getBaseInset() * params.getWidth() * scale;

		if (corner != 0 && allowsSnap(state)) {
			// The move goes toward the circle crossing when one was found, otherwise toward the
			// first queued item's end.
			if (state.hit != null) {
				target = stepAlong(corner, target, state.hit, null);
			} else {
				Iterator<PathItem> rest = state.queue.iterator();
				if (rest.hasNext()) {
					PathItem item = rest.next();
					FloatPoint p1 = item.getEndPoint();
					target = stepAlong(corner, target, p1, rest);
				}
			}
		}

		// The queue now starts with a move to the start point, inset or not.
		state.queue.prepend(PathItem.moveTo(target.getX(), target.getY()));
	}

	@Override
	protected StateBase createState() {
		return buildState();
	}

	protected boolean allowsSnap(PathState state) {
		return true;
	}

	protected abstract PathState newState();

	protected abstract GlyphPath basePath();

	/**
	 * Flattens a copy of the cap's base path and records it. It then scans every line piece, and
	 * every gap between consecutive subpaths, for crossings of the vertical axis x = 0 below the
	 * origin.
	 */
	protected PathState buildState() {
		PathState strokePath = newState();
		strokePath.path = (GlyphPath)basePath().copy();
		strokePath.path.flattenDefault();
		PathRecorder recorder = new PathRecorder();
		PathEmitter.emitShape(strokePath.path, recorder);
		recorder.toLayers();
		strokePath.segments = recorder.getSegments();
		strokePath.closed = recorder.getClosed();
		float start = 0;
		// vertical axis through the origin
		Segment floor = new Segment(new FloatPoint(0,0), new FloatPoint(0,1));
		final int segCount = strokePath.segments.size();
		for (int i = 0; i < segCount; i++) {
			List<CurveFactory> cur = strokePath.segments.get(i);
			for (CurveFactory seg: cur) {
				Segment line = new Segment(seg.getStart(), seg.getEnd());
				FloatPoint p = floor.intersect(line);
				if (p != null && CurveMath.isFinite(p)) {
					// Only crossings lower than the best so far count, starting from 0, so a path
					// that never crosses below the origin leaves limit at 0.
					if (p.getY() < start && seg.containsPoint(p, 0.01f)) {
						start = p.getY();
						// The cut subpath counts as reversed when the subpath holding the lowest
						// crossing is closed.
						strokePath.reversed = strokePath.closed.get(i).booleanValue();
					}
				}
			}
			if (i > 0) {
				List<CurveFactory> prev = strokePath.segments.get(i - 1);
				if (prev.isEmpty() || cur.isEmpty())
					continue;
				CurveFactory prevEnd = prev.get(prev.size() - 1);
				CurveFactory curStart = cur.get(0);
				// gap between the previous subpath's end and this one's start
				CurveFactory curve = new CurveFactory(prevEnd.getEnd(), curStart.getStart());
				Segment line = new Segment(curve.getStart(), curve.getEnd());
				FloatPoint p = floor.intersect(line);
				if (p != null && CurveMath.isFinite(p)) {
					if (p.getY() < start && curve.containsPoint(p, 0.01f)) {
						start = p.getY();
						// A crossing in a gap between subpaths is never reversed.
						strokePath.reversed = false;
					}
				}
			}
		}
		start = Math.abs(start);
		strokePath.bestDist = -start;
		float scale = getScale();
		// Example: a lowest crossing at y = -2, pen width 4 and scale 1 give bestDist -2 and limit
		// 8.
		strokePath.limit = start * params.getWidth() * scale;

		strokePath.scale = currentSpeed() >= context.getFlatness() ? scale * 2.0f : scale;

		return strokePath;
	}

	protected float getScale() {
		float scale = track.getWidthScale();
		if (scale <= 0) return 1.0f;
		else return scale;
	}

	/**
	 * Maps pt into path space around the subpath start, using the negated, scaled bound values
	 * (quad.x1, quad.y1) as a rotation-and-scale vector (sdx, sdy).
	 */
	protected final FloatPoint computeOffset(PathState state, float newX, float newY, FloatPoint pt) {
		float lastX = state.curX;
		float lastY = state.curY;
		float[] tran = transform.computeLine(lastX, lastY, newX, newY);
		Quad quad = StrokeFactory.createLine(context).computeBounds(tran[0], tran[1]);
		final float scale = state.scale;
		float sdx = -(quad.x1 * scale);
		float sdy = -(quad.y1 * scale);
		// Example: sdx 1, sdy 0 and pt (0, -2) give (curX, curY - 2).
		float rx = lastX + ((pt.getX() * sdx) - (pt.getY() * sdy));
		float ry = lastY + ((pt.getX() * sdy) + (pt.getY() * sdx));

		return new FloatPoint(rx, ry);
	}

	protected final float currentSpeed () {
		return context.getStrokeWidth() * track.getWidthScale();
	}
}
