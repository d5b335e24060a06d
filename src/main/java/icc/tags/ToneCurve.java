/*
 * Base for curves that map a unit input to an output, with an inverse found numerically by
 * bisection over evaluate, which assumes the curve rises from input 0 to input 1.
 */
package icc.tags;

import a.a.a.x5.b.a.array.MathOps;

public abstract class ToneCurve extends TagType {

	// Bisection search for the input whose curve value matches target.
	private float interpolate(float target, float xa, float ya, float xb, float yb) {
		// Targets outside [ya, yb] snap to the nearer end. Otherwise the interval halves until it
		// is narrower than 1e-5, and then the endpoint whose value is closer to the target wins.
		for ( ; ; ) {
			if (target <= ya) {
				return xa;
			} else if (target >= yb) {
				return xb;
			}
			if ((xb - xa) <= 0.00001) {
				if (MathOps.absFloat(target - ya) < MathOps.absFloat(yb - target)) {
					return xa;
				}
				return xb;
			}
			float x = (xa + xb) / 2.0f;
			float y = evaluate(x);
			if (target <= y) {
				xb = x;
				yb = y;
			} else {
				xa = x;
				ya = y;
			}
		}
	}

	/**
	 * Null until read or setValues fills it; subclass evaluate methods index it directly.
	 */
	protected float[] values;
	{
		this.values = null;
	}

	public abstract float evaluate(float input);

	public abstract boolean isIdentity();

	public void reset() {
	}

	public void setValues(float[] values) {
		this.values = values;
	}

	public float inverse(float y) {
		return interpolate(y, 0.0F, evaluate(0.0F), 1.0F, evaluate(1.0F));
	}

	public float[] getValues() {
		return this.values;
	}

}
