/*
 * Cuts the start of each incoming path segment at a circle of radius state.limit around the
 * current point (curX, curY) and queues replacement path items. lineTo, curveTo and closePath
 * handle a line, a quadratic and a cubic, reading points from state.point and the segment start
 * from state.lastX/lastY. When the segment ends inside the circle, only state.nearest changes.
 * Otherwise it queues a move to the current point (shifted when miterOffset is nonzero), a line to
 * the cut point and the rest of the segment, then sets state.done.
 */
package app.path.steer;

import a.a.a.x5.b.a.paint.FloatPoint;
import geometry.CurveMath;
import geometry.Segment;
import geometry.path.PathSegment;
import graphics.curve.CurveSplitter;
import graphics.path.PathItem;

public class CurveJoinHandler extends SteerDriver<StateBase> {
	/**
	 * Selects the cut radius and the offset; only values 17 through 20 give a nonzero radius.
	 */
	private int joinType;

	public CurveJoinHandler(PathSegment segment, int joinType) {
		super(segment);
		this.joinType = joinType;
	}

	@Override
	protected final void lineTo(StateBase state) {
		float[] point = state.point;
		float lastX = point[0];
		float lastY = point[1];
		float startX = state.lastX;
		float startY = state.lastY;
		double distance = CurveMath.distance(state.curX, state.curY, lastX, lastY);
		float offset = miterOffset();
		// A cut happens when the segment end is at or beyond the radius, or when the offset alone
		// reaches it. With an unknown joinType the radius is 0, so every segment is cut.
		if (!(distance < state.limit) || !(Math.abs(offset) < state.limit)) {
			float limit = state.limit;
			FloatPoint startPoint = new FloatPoint(state.curX, state.curY);
			FloatPoint endPoint;
			FloatPoint[] intersections = CurveMath.intersectCircle(limit, state.curX, state.curY, startX, startY, lastX, lastY);
			// A single intersection is used as it is. Otherwise the first two are compared, and
			// the one nearer the segment end becomes the cut point.
			if (intersections.length == 1) {
				endPoint = intersections[0];
			} else if (CurveMath.distance(intersections[0].getX(), intersections[0].getY(), lastX, lastY) <
					CurveMath.distance(intersections[1].getX(), intersections[1].getY(), lastX, lastY)) {
				endPoint = intersections[0];
			} else {
				endPoint = intersections[1];
			}
			if (offset != 0.0f) {
				startPoint = CurveMath.offsetPoint(new Segment(startPoint, endPoint), startPoint, endPoint, offset);
			}
			// When the current point is the segment start, no separate line to the cut point is
			// queued; the following line runs from the start straight to the segment end.
			if (state.curX == startX && state.curY == startY) {
				state.queue.append(PathItem.moveTo(startPoint.getX(), startPoint.getY()));
			} else {
				state.queue.append(PathItem.moveTo(startPoint.getX(), startPoint.getY()));
				state.queue.append(PathItem.lineTo(endPoint.getX(), endPoint.getY()));
			}
			state.queue.append(PathItem.lineTo(lastX, lastY));
			// nearest is computed toward the cut point here, but toward the segment end when no
			// cut happens.
			float[] nearestPoint = transform.computeLine(state.curX, state.curY, endPoint.getX(), endPoint.getY());
			state.nearest = new FloatPoint(nearestPoint[0], nearestPoint[1]);
			state.done = true;
		} else {
			float[] nearestPoint = transform.computeLine(state.curX, state.curY, lastX, lastY);
			state.nearest = new FloatPoint(nearestPoint[0], nearestPoint[1]);
		}
		moveTo(state, lastX, lastY);
	}

	@Override
	protected final void curveTo(StateBase state) {
		float[] point = state.point;
		float controlX = point[0];
		float controlY = point[1];
		float lastX = point[2];
		float lastY = point[3];
		double distance = CurveMath.distance(state.curX, state.curY, lastX, lastY);
		float offset = miterOffset();
		if (distance < state.limit && Math.abs(offset) < state.limit) {
			float[] nearestPoint = transform.computeLine(state.curX, state.curY, lastX, lastY);
			state.nearest = new FloatPoint(nearestPoint[0], nearestPoint[1]);
		} else {
			float limit = state.limit;
			float curX = state.curX;
			float curY = state.curY;
			float startX = state.lastX;
			float startY = state.lastY;
			float start = 0.0f;
			float end = 1.0f;
			float mid = (start + end) / 2.0f;
			// Bisect for the curve parameter whose point lies at the limit distance
			while (true) {
				// The search stops once the interval is narrower than 0.01, so from [0, 1] it
				// evaluates at most seven points. For example, with limit 10, distance 14 at t 0.5
				// moves end to 0.5, then distance 8 at t 0.25 moves start to 0.25, and the next t
				// is 0.375.
				if (Math.abs(start - end) < 0.01f) {
					// Do nothing
				} else {
					FloatPoint midPoint = CurveMath.pointOnQuad(mid, startX, startY, controlX, controlY, lastX, lastY);
					double distMid = CurveMath.distance(curX, curY, midPoint.getX(), midPoint.getY());
					if (Math.abs(distMid - limit) < 0.009999999776482582) {
						break;
					} else if (distMid < limit) {
						// A point closer than the limit is taken to lie before the crossing, so
						// the lower bound rises; this treats distance as growing with t.
						start = mid;
					} else {
						end = mid;
					}
					mid = (start + end) / 2.0f;
					continue;
				}
				break;
			}
			FloatPoint midPoint = CurveMath.pointOnQuad(mid, state.lastX, state.lastY, controlX, controlY, lastX, lastY);
			FloatPoint startPoint = new FloatPoint(state.curX, state.curY);
			if (offset != 0.0f) {
				startPoint = CurveMath.offsetPoint(new Segment(startPoint, midPoint), startPoint, midPoint, offset);
			}
			state.queue.append(PathItem.moveTo(startPoint.getX(), startPoint.getY()));
			state.queue.append(PathItem.lineTo(midPoint.getX(), midPoint.getY()));
			float[] subCurve1 = new float[8];
			float[] subCurve2 = new float[8];
			float[] controlPoints = new float[]{state.lastX, state.lastY, controlX, controlY, lastX, lastY};
			// After the split, subCurve2 holds the part past the cut: it starts at the cut point,
			// and indices 2 to 5 hold its control point and end.
			CurveSplitter.split(mid, controlPoints, 0, subCurve1, 0, subCurve2, 0);
			controlX = subCurve2[2];
			controlY = subCurve2[3];
			lastX = subCurve2[4];
			lastY = subCurve2[5];
			state.queue.append(PathItem.quadTo(controlX, controlY, lastX, lastY));
			float[] nearestPoint = transform.computeLine(state.curX, state.curY, midPoint.getX(), midPoint.getY());
			state.nearest = new FloatPoint(nearestPoint[0], nearestPoint[1]);
			state.done = true;
		}
		moveTo(state, lastX, lastY);
	}

	@Override
	protected final void closePath(StateBase state) {
		float[] point = state.point;
		float controlX1 = point[0];
		float controlY1 = point[1];
		float controlX2 = point[2];
		float controlY2 = point[3];
		float lastX = point[4];
		float lastY = point[5];
		double distance = CurveMath.distance(state.curX, state.curY, lastX, lastY);
		float offset = miterOffset();
		if (distance < state.limit && Math.abs(offset) < state.limit) {
			float[] nearestPoint = transform.computeLine(state.curX, state.curY, lastX, lastY);
			state.nearest = new FloatPoint(nearestPoint[0], nearestPoint[1]);
		} else {
			float limit = state.limit;
			float curX = state.curX;
			float curY = state.curY;
			float startX = state.lastX;
			float startY = state.lastY;
			float start;
			float end = 1.0f;
			// Step along the curve to find the interval that crosses the limit distance
			for (start = 0.0f; start < 0.95f; start = end) {
				// Coarse 0.1 steps find the first tenth whose end is at least limit away. If none
				// is, start ends near 1.0, the bisection below is skipped and the cut falls at the
				// curve end.
				end = start + 0.1f;
				FloatPoint intersectionPoint = CurveMath.pointOnCubic(end, startX, startY, controlX1, controlY1, controlX2, controlY2, lastX, lastY);
				if (CurveMath.distance(curX, curY, intersectionPoint.getX(), intersectionPoint.getY()) >= limit) {
					break;
				}
			}
			float start2 = start;
			float mid2 = end;
			float curveTValue = (start2 + mid2) / 2.0f;
			while (true) {
				// Within one tenth, the interval falls below 0.01 after at most four evaluations.
				if (Math.abs(start2 - mid2) < 0.01f) {
					// Do nothing
				} else {
					FloatPoint midPoint = CurveMath.pointOnCubic(curveTValue, startX, startY, controlX1, controlY1, controlX2, controlY2, lastX, lastY);
					double distMid = CurveMath.distance(curX, curY, midPoint.getX(), midPoint.getY());
					if (Math.abs(distMid - limit) < 0.009999999776482582) {
						break;
					} else if (distMid < limit) {
						start2 = curveTValue;
					} else {
						mid2 = curveTValue;
					}
					curveTValue = (start2 + mid2) / 2.0f;
					continue;
				}
				break;
			}
			FloatPoint midPoint2 = CurveMath.pointOnCubic(curveTValue, state.lastX, state.lastY, controlX1, controlY1, controlX2, controlY2, lastX, lastY);
			FloatPoint startPoint = new FloatPoint(state.curX, state.curY);
			if (offset != 0.0f) {
				startPoint = CurveMath.offsetPoint(new Segment(startPoint, midPoint2), startPoint, midPoint2, offset);
			}
			state.queue.append(PathItem.moveTo(startPoint.getX(), startPoint.getY()));
			state.queue.append(PathItem.lineTo(midPoint2.getX(), midPoint2.getY()));
			float[] subCurve1 = new float[8];
			float[] subCurve2 = new float[8];
			float[] controlPoints = new float[]{state.lastX, state.lastY, controlX1, controlY1, controlX2, controlY2, lastX, lastY};
			CurveSplitter.split(curveTValue, controlPoints, 0, subCurve1, 0, subCurve2, 0);
			float controlX1Prime = subCurve2[2];
			float controlY1Prime = subCurve2[3];
			float controlX2Prime = subCurve2[4];
			float controlY2Prime = subCurve2[5];
			lastX = subCurve2[6];
			lastY = subCurve2[7];
			state.queue.append(PathItem.cubicTo(controlX1Prime, controlY1Prime, controlX2Prime, controlY2Prime, lastX, lastY));
			float[] nearestPoint = transform.computeLine(state.curX, state.curY, midPoint2.getX(), midPoint2.getY());
			state.nearest = new FloatPoint(nearestPoint[0], nearestPoint[1]);
			state.done = true;
		}
		// Unlike lineTo and curveTo, this records the end directly in lastX/lastY instead of
		// calling moveTo.
		state.lastX = lastX;
		state.lastY = lastY;
	}

	/**
	 * Cut radius per joinType. With stroke width 4, type 17 gives 2.9, types 18 and 19 give 4,
	 * type 20 gives about 6.93, and any other type gives 0.
	 */
	private float baseWidth() {
		switch (joinType) {
			case 17:
				return context.getStrokeWidth() * 0.725F;
			case 18:
				return context.getStrokeWidth();
			case 19:
				return context.getStrokeWidth();
			case 20:
				return (float) Math.sqrt(3.0) * context.getStrokeWidth();
			default:
				return 0.0F;
		}
	}

	/**
	 * Only type 20 offsets, by half its radius: about 3.46 for stroke width 4. For a positive
	 * width this never reaches the limit alone, so end distance decides the cut.
	 */
	private float miterOffset() {
		if (joinType != 20) {
			return 0.0F;
		} else {
			return this.baseWidth() / 2.0F;
		}
	}

	@Override
	protected final StateBase createState() {
		// The radius is fixed when the state is created, so context must already hold the stroke
		// width.
		StateBase state = new StateBase();
		state.limit = this.baseWidth();
		return state;
	}
}
