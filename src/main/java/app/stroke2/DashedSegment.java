/*
 * Applies DashStroke's fraction-to-offset mapping to the oriented edge that ConicStroke finds on a
 * sheared pen.
 */
package app.stroke2;

import a.a.a.x5.b.a.path.Quad;
import geometry.Conic;

// One band of a compound pen with a sheared transform: fractions start..end of the ellipse's width.
public class DashedSegment extends ConicStroke {
	private final float start;
	private final float end;

	public DashedSegment(float start, float end, Conic conic) {
		super(conic);
		this.start = start;
		this.end = end;
	}

	@Override
	public Quad computeNormal(float dx, float dy) {
		Quad n = super.computeNormal(dx, dy);
		// Only the first edge (x1, y1) is scaled: fraction 0 gives that edge and 1 gives its
		// negation.
		float ex = n.x1, ey = n.y1;
		n.x1 = ex * (1 - 2 * start);
		n.y1 = ey * (1 - 2 * start);
		n.x2 = ex * (1 - 2 * end);
		n.y2 = ey * (1 - 2 * end);
		return n;
	}
}
