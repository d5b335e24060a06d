/*
 * Applies the pen's start cap to a path, then applies the end cap to the result by reversing it,
 * and packs both outcomes into a GlyphInfo. dispatch picks a steerer from the cap type. The end
 * pass works on the reversed list, so a steerer cuts from the front of whatever it is given.
 */
package app.path.steer;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint2.ShapeStyle;
import geometry.path.PathSegment;
import graphics.path.GlyphInfo;
import graphics.path.PathItemList;

public class SteerDispatcher {
	private Steerer.Result dispatch(PathSegment segment, int type, ShapeStyle custom, PathItemList queue) {
		Steerer steerer = null;
		switch(type) {
			case 20:
			case 19:
			case 18:
			case 17:
				steerer = new CurveJoinHandler(segment, type);
				break;
			case 255: // custom cap
				if (custom != null) {
					if (custom.hasStrokePath()){
						steerer = new LoopSteer(segment, custom);
					} else {
						steerer = new SimpleSteer(segment, custom);
					}
				} else {
					steerer = null;
				}
				break;
		}

		// Unknown cap types, or a custom cap that could not be read, pass the queue through with
		// no target, position or snap.
		if (steerer == null) {
			Steerer.Result result = new Steerer.Result();
			result.queue = queue;
			return result;
		} else {
			return steerer.steer(queue);
		}
	}

	private Steerer.Result runForward(PathSegment segment, PathItemList queue) {
		ShapeStyle custom;
		if (segment.getPen().getStartCap() == 255) {
			try {
				custom = segment.getPen().getCustomStartCap();
			} catch (ArgumentException e) {
				custom = null;
			}
		} else {
			custom = null;
		}
		return dispatch(segment, segment.getPen().getStartCap(), custom, queue);
	}

	private Steerer.Result runReverse(PathSegment segment,PathItemList reverse) {
		reverse = reverse.reverse();
		ShapeStyle custom;
		if (segment.getPen().getEndCap() == 255) {
			try {
				custom = segment.getPen().getCustomEndCap();
			} catch (ArgumentException e) {
				custom = null;
			}
		} else {
			custom = null;
		}
		Steerer.Result result = dispatch(segment, segment.getPen().getEndCap(), custom, reverse);
		// Reversing back restores the original direction, and the snap vector is negated to match.
		result.queue = result.queue.reverse();
		FloatPoint snap = result.snap;
		if (snap != null) {
			snap.setX(-snap.getX());
			snap.setY(-snap.getY());
		}
		return result;
	}

	public GlyphInfo steer(PathSegment context, PathItemList queue) {
		GlyphInfo info = new GlyphInfo();
		final Steerer.Result forward = runForward(context, queue);
		info.setOuterShape(forward.target);
		// The end pass works on the start pass's output, so both cuts apply to one path.
		final Steerer.Result reverse = runReverse(context, forward.queue);
		info.setInnerShape(reverse.target);
		info.setPath(reverse.queue);
		info.setStartPoint(forward.position);
		info.setEndPoint(forward.snap);
		info.setMinPoint(reverse.position);
		info.setMaxPoint(reverse.snap);
		return info;
	}
}
