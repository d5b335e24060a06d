/*
 * Contract for adding a mark shape to a PathSink at a stroke's start or end.
 */
package app.render.marker;

import geometry.CurveFactory.CurveSegment;
import a.a.a.x5.b.a.path.MarginData;
import geometry.path.PathSink;

public interface MarkDrawer {

	void drawStart(PathSink sink, MarginData data, CurveSegment curve);

	void drawEnd(PathSink sink, MarginData data, CurveSegment curve);

}
