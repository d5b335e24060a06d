/*
 * Draws a closed rounded mark at the mark point from the two offsets in MarginData.bounds, using
 * two cubic curves; the end mark negates the offsets so the shape faces the other way.
 */
package app.render.marker;

import geometry.CurveFactory.CurveSegment;
import a.a.a.x5.b.a.path.MarginData;
import geometry.path.PathSink;

public class RoundMarkDrawer implements MarkDrawer {

	private static void drawRoundEnd(PathSink sink, float x, float y, float x1, float y1, float x2, float y2) {
		float bx0 = x + x1, by0 = y + y1;
		sink.moveTo(bx0, by0);

		// Precomputed value for close approximation of arc.
		float dy1 = y1 * 0.5522848f, dx1 = x1 * 0.5522848f;
		float bx1 = x - y1, by1 = y + x1;
		// The first curve runs from the first offset to that offset turned 90 degrees, (x - y1, y
		// + x1); 0.5522848 is the usual factor for a quarter circle drawn as one cubic.
		sink.curveTo(bx0 - dy1, by0 + dx1, bx1 + dx1, by1 + dy1, bx1, by1);

		float dx2 = x2 * 0.5522848f, dy2 = y2 * 0.5522848f;
		float ax1 = x + x2, ay1 = y + y2;
		// The second curve ends at the second offset, and closePath then joins it back to the
		// start.
		sink.curveTo(x + y2 + dx2, y - x2 + dy2, ax1 + dy2, ay1 - dx2, ax1, ay1);

		sink.closePath();

	}

	public RoundMarkDrawer() {
	}

	@Override
	public void drawStart(PathSink sink, MarginData data, CurveSegment curve) {
		drawRoundEnd(sink, data.start.getX(), data.start.getY(), data.bounds.x1, data.bounds.y1, data.bounds.x2,
				data.bounds.y2);
	}

	@Override
	public void drawEnd(PathSink sink, MarginData data, CurveSegment curve) {
		drawRoundEnd(sink, data.start.getX(), data.start.getY(), -data.bounds.x1, -data.bounds.y1, -data.bounds.x2,
				-data.bounds.y2);
	}

}
