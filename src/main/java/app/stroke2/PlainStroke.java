/*
 * Offsets the path on both sides by the given half width, perpendicular to the direction.
 */
package app.stroke2;

import a.a.a.x5.b.a.path.Quad;

// Centred stroke of the given half width, untransformed pen.
public class PlainStroke extends Stroke2 {
	protected final float width;

	public PlainStroke(float width) {
		this.width = width;
	}

	@Override
	public Quad computeNormal(float dx, float dy) {
		Quad n = new Quad();
		float mag2 = dx * dx + dy * dy;
		// A zero direction skips the division, but the second offset still mirrors the first.
		if (mag2 != 0) {
			float mag = (float) Math.sqrt(mag2);
			// The perpendicular (dy, -dx) scaled to the width. Example: direction (1, 0) and width
			// 2 give (0, -2) and (0, 2).
			n.x1 = dy * width / mag;
			n.y1 = -dx * width / mag;
		}
		n.x2 = -n.x1;
		n.y2 = -n.y1;
		return n;
	}
}
