/*
 * Finds a sheared pen's edges as the two points of its conic that the given direction picks out,
 * then orders them the way PlainStroke does.
 */
package app.stroke2;

import a.a.a.x5.b.a.path.Quad;
import geometry.Conic;

// Stroke of a sheared pen: the edges are where the pen's ellipse touches lines along the direction.
public class ConicStroke extends Stroke2 {
	protected final Conic conic;

	public ConicStroke(Conic conic) {
		this.conic = conic;
	}

	@Override
	public Quad computeNormal(float dx, float dy) {
		Quad n = new Quad();
		// With no direction there is nothing to measure, and the fresh Quad is returned untouched.
		if (dx == 0 && dy == 0) {
			return n;
		}
		// The four floats are read as x1, y1, x2, y2.
		float[] p = conic.pointsAlongRay(dx, dy);
		n.x1 = p[0];
		n.y1 = p[1];
		n.x2 = p[2];
		n.y2 = p[3];
		return orient(n, dx, dy);
	}
}
