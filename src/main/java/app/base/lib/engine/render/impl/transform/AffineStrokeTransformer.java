/*
 * Builds the cap as a closed triangle. The two stroke-edge points form the base, and the apex is
 * the first edge offset turned a quarter turn in pen space and mapped back through the transform.
 * It reuses StrokeTransformer's toPen and toDevice and overrides only the shape drawn.
 */
package app.base.lib.engine.render.impl.transform;

import a.a.a.x5.b.a.path.MarginData;
import geometry.CurveFactory.CurveSegment;
import geometry.path.PathSink;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

/**
 * Triangle dash cap of a pen with a transform: the base runs between the stroke edges and the tip
 * is the edge offset turned by 90 degrees in the pen's untransformed space.
 */
public class AffineStrokeTransformer extends StrokeTransformer {

	public AffineStrokeTransformer(float halfWidth, AffineTransform transform) {
		super(halfWidth, transform);
	}

	@Override
	public void drawStart(PathSink sink, MarginData data, CurveSegment curve) {
		draw(sink, data.start.getX(), data.start.getY(), data.bounds.x1, data.bounds.y1, data.bounds.x2, data.bounds.y2);
	}

	@Override
	public void drawEnd(PathSink sink, MarginData data, CurveSegment curve) {
		// Negating the offsets flips the triangle so the end cap points the opposite way from the
		// start cap.
		draw(sink, data.start.getX(), data.start.getY(), -data.bounds.x1, -data.bounds.y1, -data.bounds.x2, -data.bounds.y2);
	}

	private void draw(PathSink sink, float x, float y, float x1, float y1, float x2, float y2) {
		Point2D.Float u = toPen(x1, y1);
		// With an identity transform and offset (0, 5), the apex lands at (x - 5, y).
		float[] tip = toDevice(x, y, -u.y, u.x);
		sink.moveTo(x + x1, y + y1);
		sink.lineTo2(tip[0], tip[1]);
		sink.lineTo2(x + x2, y + y2);
		sink.closePath();
	}
}
