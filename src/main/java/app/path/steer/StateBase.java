/*
 * Mutable state for one steering run: the input point, the output queue, the cut radius, the
 * subpath start (cur) and the previous point (last).
 */
package app.path.steer;

import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint2.ShapeStyle;
import graphics.path.PathItemList;

class StateBase {

	float[] point;
	PathItemList queue = new PathItemList();
	ShapeStyle target = null;
	FloatPoint nearest;
	float limit;
	public boolean done = false;
	float bestDist;

	float curX = 0;
	float curY = 0;

	float lastX = 0;
	float lastY = 0;
}
