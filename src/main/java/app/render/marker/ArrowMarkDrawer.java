/*
 * Draws a closed triangle at the mark point from the two offsets in MarginData.bounds; the end
 * mark negates the offsets, which mirrors the shape through that point.
 */
package app.render.marker;

import geometry.CurveFactory.CurveSegment;
import a.a.a.x5.b.a.path.MarginData;
import geometry.path.PathSink;

public class ArrowMarkDrawer implements MarkDrawer {

	private static void drawArrowHead(PathSink sink, float x, float y, float x1, float y1, float x2, float y2) {
		sink.moveTo(x + x1, y + y1);

		// The second corner is the first offset turned 90 degrees: offset (0, -2) at the origin
		// gives the corner (2, 0).
		sink.lineTo2(x - y1, x1 + y);

		sink.lineTo2(x + x2, y + y2);

		sink.closePath();
	}

	public ArrowMarkDrawer() {
	}

	@Override
	public void drawStart(PathSink sink, MarginData data, CurveSegment curve) {
		drawArrowHead(sink, data.start.getX(), data.start.getY(), data.bounds.x1, data.bounds.y1, data.bounds.x2,
				data.bounds.y2);
	}

	@Override
	public void drawEnd(PathSink sink, MarginData data, CurveSegment curve) {
		drawArrowHead(sink, data.start.getX(), data.start.getY(), -data.bounds.x1, -data.bounds.y1, -data.bounds.x2,
				-data.bounds.y2);
	}

}
