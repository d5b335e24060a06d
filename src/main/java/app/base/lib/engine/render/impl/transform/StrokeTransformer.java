/*
 * Draws a round cap as two cubic quarter arcs on a circle in the pen's untransformed space, then
 * maps every point to the device with the transform's linear part. toPen and toDevice convert
 * offsets between the two spaces and are shared with the triangle-cap subclass. drawEnd negates
 * the edge offset so the half-ellipse bulges the other way.
 */
package app.base.lib.engine.render.impl.transform;

import a.a.a.x5.b.a.path.MarginData;
import geometry.CurveFactory.CurveSegment;
import geometry.path.PathSink;

import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;

/**
 * Round dash cap of a pen with a transform: half of the pen's ellipse, from one stroke edge to the
 * other. The arcs are built on the untransformed circle and mapped through the pen transform, so
 * the edge offsets in the margin data are the ellipse's end points.
 */
public class StrokeTransformer {
	/**
	 * The usual factor for approximating a quarter circle with one cubic Bezier, 4/3·(√2 − 1).
	 */
	private static final float KAPPA = 0.5522848f;

	protected final float halfWidth;
	protected final AffineTransform linear;
	protected final AffineTransform inverse;

	public StrokeTransformer(float halfWidth, AffineTransform transform) {
		this.halfWidth = halfWidth;
		// Drops the translation, since only offsets from the cap point are mapped.
		this.linear = new AffineTransform(transform.getScaleX(), transform.getShearY(), transform.getShearX(), transform.getScaleY(), 0, 0);
		AffineTransform inv;
		try {
			inv = this.linear.createInverse();
		} catch (NoninvertibleTransformException e) {
			// A singular transform falls back to identity, so toPen then returns the edge offset
			// unchanged.
			inv = new AffineTransform();
		}
		this.inverse = inv;
	}

	public void drawStart(PathSink sink, MarginData data, CurveSegment curve) {
		draw(sink, data.start.getX(), data.start.getY(), data.bounds.x1, data.bounds.y1);
	}

	public void drawEnd(PathSink sink, MarginData data, CurveSegment curve) {
		draw(sink, data.start.getX(), data.start.getY(), -data.bounds.x1, -data.bounds.y1);
	}

	/** The edge offset (ex, ey) taken back to the pen's untransformed space. */
	protected final Point2D.Float toPen(float ex, float ey) {
		Point2D.Float p = new Point2D.Float();
		// deltaTransform ignores translation, so only the offset's direction and length change.
		inverse.deltaTransform(new Point2D.Float(ex, ey), p);
		return p;
	}

	/** (px, py) in pen space, mapped to the device and placed at (x, y). */
	protected final float[] toDevice(float x, float y, float px, float py) {
		Point2D.Float p = new Point2D.Float();
		linear.deltaTransform(new Point2D.Float(px, py), p);
		return new float[] { x + p.x, y + p.y };
	}

	private void draw(PathSink sink, float x, float y, float ex, float ey) {
		Point2D.Float u = toPen(ex, ey);
		// Two quarter arcs on the circle: u, then u turned by 90 degrees, then -u.
		float tx = -u.y, ty = u.x;
		float[] p0 = toDevice(x, y, u.x, u.y);
		sink.moveTo(p0[0], p0[1]);
		curve(sink, x, y, u.x, u.y, tx, ty);
		curve(sink, x, y, tx, ty, -u.x, -u.y);
		sink.closePath();
	}

	private void curve(PathSink sink, float x, float y, float ax, float ay, float bx, float by) {
		// Control points sit along each end's tangent: from a = (1, 0) to b = (0, 1) they are (1,
		// 0.552) and (0.552, 1).
		float[] c1 = toDevice(x, y, ax - ay * KAPPA, ay + ax * KAPPA);
		float[] c2 = toDevice(x, y, bx + by * KAPPA, by - bx * KAPPA);
		float[] e = toDevice(x, y, bx, by);
		sink.curveTo(c1[0], c1[1], c2[0], c2[1], e[0], e[1]);
	}
}
