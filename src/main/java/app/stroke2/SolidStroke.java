/*
 * Turns PlainStroke's centred offsets into an inset that puts the full doubled width on one side
 * of the path, chosen by the convex flag.
 */
package app.stroke2;

import a.a.a.x5.b.a.path.Quad;

/**
 * Inset stroke (pen alignment 1): the whole width, twice the half width, lies on one side of the
 * path, the side chosen by the turn of the path's first two segments.
 */
public class SolidStroke extends PlainStroke {
	protected final boolean convex;

	public SolidStroke(float width, boolean convex) {
		super(width);
		this.convex = convex;
	}

	public boolean isConvex() {
		return convex;
	}

	@Override
	public Quad computeNormal(float dx, float dy) {
		Quad n = super.computeNormal(dx, dy);
		// Example: width 2 and direction (1, 0), whose centred offsets are (0, -2) and (0, 2).
		// Convex gives (0, -4) and (0, 0); otherwise the result is (0, 0) and (0, 4).
		if (convex) {
			n.x1 *= 2;
			n.y1 *= 2;
			n.x2 = 0;
			n.y2 = 0;
		} else {
			n.x1 = 0;
			n.y1 = 0;
			n.x2 *= 2;
			n.y2 *= 2;
		}
		return n;
	}
}
