/*
 * Walks a path item list and dispatches move, line, curve and close items to subclass hooks that
 * share one state object. Once a hook sets done, every later item is appended to the queue
 * unchanged. finish then runs, and the queue, target, subpath start and nearest point form the
 * Result.
 */
package app.path.steer;

import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.Pen;
import a.a.a.x5.b.a.path.ControlPointSolver;
import geometry.path.PathSegment;
import graphics.path.PathItem;
import graphics.path.PathItemList;

import java.util.Iterator;

abstract class SteerDriver<TCtx extends StateBase> implements Steerer {

	protected final PathSegment context;
	protected final Pen params;
	protected final ControlPointSolver transform;

	protected abstract void lineTo(StateBase state);

	protected void moveTo(StateBase state, float x, float y) {
		state.lastX = x;
		state.lastY = y;
	}

	protected abstract void curveTo(StateBase state);
	protected abstract void closePath(StateBase state);
	protected abstract StateBase createState();

	@Override
	public Result steer(PathItemList items) {
		StateBase state = createState();
		for (Iterator<PathItem> i = items.iterator(); i.hasNext();){
			PathItem item = i.next();
			// Items after the cut are copied through untouched.
			if (state.done) {
				state.queue.append(item);
				continue;
			}
			state.point = item.getCoords();
			switch (item.getType()) {
				case 2: // move
					// The move point becomes the subpath start from which later distances are
					// measured.
					state.curX = state.point[0];
					state.curY = state.point[1];
					moveTo(state, state.point[0], state.point[1]);
					break;
				case 4: // line
					lineTo(state);
					break;
				case 6: // curve
					curveTo(state);
					break;
				case 8: // close
					closePath(state);
					break;
				case 10: // end of path
					// Stops processing; the remaining items are copied through.
					state.done = true;
					break;
			}
		}
		finish(state);
		Result result = new Result();
		result.queue = state.queue;
		result.target = state.target;
		result.position = new FloatPoint(state.curX, state.curY);
		result.snap = state.nearest;
		return result;
	}

	protected SteerDriver(PathSegment context) {
		this.context = context;
		params = context.getPen();
		transform = new ControlPointSolver();
	}

	protected void finish(StateBase state) {}
}
