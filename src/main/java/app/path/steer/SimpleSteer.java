/*
 * Cuts a path where it first leaves a circle around its start, for a custom cap without a stroke
 * outline. On the crossing line it rotates the cap's fill path and reports that path as the
 * target.
 */
package app.path.steer;

import a.a.a.x5.b.a.paint2.AffineMatrix;
import a.a.a.x5.b.a.paint2.GlyphPath;
import a.a.a.x5.b.a.paint2.ShapeStyle;
import geometry.CurveMath;
import geometry.path.PathSegment;
import graphics.path.PathItem;

public class SimpleSteer extends SteerStrategy<PathState> {
	public SimpleSteer(PathSegment context, ShapeStyle track) {
		super(context, track);
	}

	@Override
	protected final void lineTo(StateBase state) {
		stepSimple((PathState)state);
	}

	@Override
	protected final GlyphPath basePath() {
		return track.getFillPath();
	}

	@Override
	protected final PathState newState() {
		return new PathState();
	}

	protected final void stepSimple(PathState state) {
		float newX = state.point[0];
		float newY = state.point[1];
		float lastX = state.lastX;
		float lastY = state.lastY;

		double dist = CurveMath.distance(state.curX, state.curY, newX, newY);

		if (dist < (track.getWidthScale() * params.getWidth())) {
			// skip segments shorter than the minimum step
		} else if (dist == state.limit) {
			// An exact hit on the circle always cuts, whether or not the cut subpath is closed.
			state.queue.clear();
			state.queue.append(PathItem.lineTo(newX, newY));
			state.done = true;
		} else if (dist > state.limit) {
			state.queue.append(PathItem.lineTo(newX, newY));
			state.done = true;
			// The angle is skipped while the previous point is still the subpath start.
			if (!(state.curX == lastX && state.curY == lastY)) {
				float angle = findIntersectionAngle(state, lastX, lastY, newX, newY);
				if (angle != 0.0f) {
					AffineMatrix trans = new AffineMatrix();
					trans.rotate((float) Math.toDegrees(angle));
					track.getFillPath().transform(trans);
					state.target = track;
				}
			}
		}

		SteerStrategy.updateProgress(state, newX, newY);
	}
}
