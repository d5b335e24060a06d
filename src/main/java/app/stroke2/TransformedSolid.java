/*
 * Puts a conic stroke's whole normal offset on one side of the path. It takes the Quad from
 * ConicStroke, folds one offset pair into the other and sets the folded pair to zero.
 */
package app.stroke2;

import a.a.a.x5.b.a.path.Quad;
import geometry.Conic;

// Inset stroke of a sheared pen: the ellipse's full width on one side of the path.
public class TransformedSolid extends ConicStroke {
	private final boolean convex;

	public TransformedSolid(boolean convex, Conic conic) {
		super(conic);
		this.convex = convex;
	}

	@Override
	public Quad computeNormal(float dx, float dy) {
		Quad n = super.computeNormal(dx, dy);
		// Convex keeps the difference in the first pair. For example x1 = 3, x2 = -3 becomes x1 =
		// 6, x2 = 0; otherwise x2 = -6, x1 = 0.
		if (convex) {
			n.x1 -= n.x2;
			n.y1 -= n.y2;
			n.x2 = 0;
			n.y2 = 0;
		} else {
			n.x2 -= n.x1;
			n.y2 -= n.y1;
			n.x1 = 0;
			n.y1 = 0;
		}
		return n;
	}
}
