/*
 * Takes the offset pair that DashStroke computes for a dash start or a normal and rescales it per
 * axis, so the dash outline follows an axis-aligned stretch of the pen.
 */
package app.stroke2;

import a.a.a.x5.b.a.path.Quad;

// Dashed stroke whose width is scaled separately along x and y.
public class ScaledDashStroke extends DashStroke {

	 private float scaleX;
	 private float scaleY;
	 
	public ScaledDashStroke(float width, float start, float end, float scaleX, float scaleY) {
		super(width, start, end);
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}
	
	/**
	 * Changes the parent's quad in place: both x values are multiplied by scaleX and both y values
	 * by scaleY.
	 */
	private void applyScale(Quad q) {
		q.x1 *= scaleX;
		q.y1 *= scaleY;
		q.x2 *= scaleX;
		q.y2 *= scaleY;
	}

	@Override
	public Quad computeStart(float dx, float dy) {
		Quad q = super.computeStart(dx, dy);
		applyScale(q);
		return q;
	}

	@Override
	public Quad computeNormal(float dx, float dy) {
		Quad q = super.computeNormal(dx, dy);
		applyScale(q);
		return q;
	}
}
