/*
 * Applies per-axis scale factors to SolidStroke's one-sided offsets.
 */
package app.stroke2;

import a.a.a.x5.b.a.path.Quad;

// Inset stroke whose width is scaled separately along x and y.
public class ScaledSolidStroke extends SolidStroke {
	private final float scaleX;
	private final float scaleY;

	public ScaledSolidStroke(float width, boolean convex, float scaleX, float scaleY) {
		super(width, convex);
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	@Override
	public Quad computeNormal(float dx, float dy) {
		Quad n = super.computeNormal(dx, dy);
		// Scaling comes after SolidStroke's doubling. Example: (0, -4) with scale (2, 0.5) gives
		// (0, -2).
		n.x1 *= scaleX;
		n.y1 *= scaleY;
		n.x2 *= scaleX;
		n.y2 *= scaleY;
		return n;
	}
}
