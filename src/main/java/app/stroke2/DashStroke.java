/*
 * Describes one band of a compound pen by mapping fractions of the width onto PlainStroke's first
 * edge vector e. A fraction f becomes e * (1 - 2f), so 0 gives e, 0.5 gives the path centre and 1
 * gives -e. Both the normal and the start offsets go through this same mapping.
 */
package app.stroke2;

import a.a.a.x5.b.a.path.Quad;

/**
 * One band of a compound pen: the part of the width between fractions start and end (0 = one
 * edge, 1 = the other), in unscaled units.
 */
public class DashStroke extends PlainStroke {
	private final float start;
	private final float end;

	public DashStroke(float width, float start, float end) {
		super(width);
		this.start = start;
		this.end = end;
	}

	@Override
	public Quad computeNormal(float dx, float dy) {
		return band(dx, dy);
	}

	@Override
	public Quad computeStart(float dx, float dy) {
		return band(dx, dy);
	}

	private Quad band(float dx, float dy) {
		Quad n = super.computeNormal(dx, dy);
		// Only the first edge is kept. PlainStroke's second edge is always its negation, so e
		// alone spans the whole width.
		float ex = n.x1, ey = n.y1;
		n.x1 = ex * (1 - 2 * start);
		n.y1 = ey * (1 - 2 * start);
		// Example: start 0.25 and end 0.5 give 0.5e and 0, the band between the quarter line and
		// the centre.
		n.x2 = ex * (1 - 2 * end);
		n.y2 = ey * (1 - 2 * end);
		return n;
	}
}
