/*
 * Contract for a steering pass: it returns the rewritten item queue, the cap style to draw, the
 * subpath start and a snap point.
 */
package app.path.steer;

import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint2.ShapeStyle;
import graphics.path.PathItemList;

public interface Steerer {
	public static class Result {
		public PathItemList queue;
		public ShapeStyle target;
		public FloatPoint position;
		public FloatPoint snap;
	}

	public Result steer(PathItemList items);
}
