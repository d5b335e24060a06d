/*
 * Mark drawer that adds nothing to the sink at either end, for strokes that need no mark.
 */
package app.render.marker;

import geometry.CurveFactory.CurveSegment;
import a.a.a.x5.b.a.path.MarginData;
import geometry.path.PathSink;

public class NoOpMarkDrawer implements MarkDrawer {

	@Override
	public void drawStart(PathSink sink, MarginData data, CurveSegment curve) {
		// do nothing
	}

	@Override
	public void drawEnd(PathSink sink, MarginData data, CurveSegment curve) {
		// do nothing
	}

}
