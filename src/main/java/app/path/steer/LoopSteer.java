/*
 * Cuts a path where it first leaves a circle around its starting point, for a custom cap that has
 * a stroke outline. stepLoop handles each line point and marks the state done once the cut line is
 * queued. After that the driver copies later items unchanged. The looping flag, set in
 * newLoopState, switches stepLoop to a simpler rule and also affects snapping in allowsSnap.
 */
package app.path.steer;

import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint2.AffineMatrix;
import a.a.a.x5.b.a.paint2.GlyphPath;
import a.a.a.x5.b.a.paint2.ShapeStyle;
import geometry.CurveMath;
import geometry.path.PathSegment;
import graphics.path.PathItem;

public class LoopSteer extends SteerStrategy<LoopState> {

	public LoopSteer(PathSegment context, ShapeStyle style) {
		super(context, style);
	}


	private void stepLoop(LoopState state) {
		float newX = state.point[0];
		float newY = state.point[1];
		float lastX = state.lastX;
		float lastY = state.lastY;

		double dist = CurveMath.distance(state.curX, state.curY, newX, newY);
		if (state.looping) {
			if (context.getStrokeWidth() < 0 && dist < state.limit) {
				// still within the limit: nothing is emitted
			} else {
				state.queue.append(PathItem.lineTo(newX, newY));
				state.done = true;
			}
		} else if (dist < (track.getWidthScale() * params.getWidth())) {
			// skip segments shorter than the minimum step
		} else if (dist == state.limit) {
			// An exact hit on the circle cuts only when the cut subpath is closed.
			if (state.reversed) {
				state.queue.clear();
				state.queue.append(PathItem.lineTo(newX, newY));
				state.done = true;
			}
		} else if (dist > state.limit) {
			if (!state.reversed) {
				state.queue.append(PathItem.lineTo(newX, newY));
				state.done = true;

				if (!(state.curX == lastX && state.curY == lastY)) {
					// A zero angle means no crossing was found, so the stroke outline is not
					// rotated.
					float angle = findIntersectionAngle(state, lastX, lastY, newX, newY);
					if (angle != 0.0f) {
						AffineMatrix trans = new AffineMatrix();
						trans.rotate((float) Math.toDegrees(angle));
						track.getStrokePath().transform(trans);
						state.target = track;
					}
				}
			} else {
				// The offset point uses bestDist as its y part, and it is skipped when it lies
				// within 0.01 of the previous point.
				FloatPoint pt = computeOffset(state, newX, newY, new FloatPoint(0, state.bestDist));
				state.queue.clear();
				if (!CurveMath.pointsClose(pt, new FloatPoint(state.lastX, state.lastY), 0.01f))
					state.queue.append(PathItem.lineTo(pt.getX(), pt.getY()));
				state.queue.append(PathItem.lineTo(newX, newY));
				state.done = true;
			}
		}

		SteerStrategy.updateProgress(state, newX, newY);
	}

	private LoopState newLoopState() {
		LoopState loopState = (LoopState)super.buildState();
		// Example: stroke width 1 and width scale 0.5 give 1.0, so a flatness of 2 sets looping.
		float enlarge = currentSpeed() * 2.0f;
		if (enlarge < context.getFlatness()){
			loopState.looping = true;
		}
		return loopState;
	}

	@Override
	protected final void lineTo(StateBase state) {
		stepLoop((LoopState)state);
	}

	@Override
	protected final StateBase createState() {
		return newLoopState();
	}

	@Override
	protected final boolean allowsSnap(PathState state) {
		// Refuses snapping only when looping with a stroke width of zero or more.
		return !((LoopState)state).looping || !(context.getStrokeWidth() >= 0);
	}

	@Override
	protected final GlyphPath basePath() {
		return track.getStrokePath();
	}

	@Override
	protected final PathState buildState() {
		return newLoopState();
	}

	@Override
	protected final PathState newState() {
		return new LoopState();
	}

	@Override
	protected final float getScale() {
		float scale = super.getScale();
		// Example: scale 2, stroke width 3 and flatness 10 give 6 < 10, so 1 is returned.
		return context.getStrokeWidth() < 0
				? scale : (context.getStrokeWidth() * scale) < context.getFlatness()
				? scale / 2.0f : scale;
	}

}
