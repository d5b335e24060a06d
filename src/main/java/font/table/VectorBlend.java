/*
 * Moves a point along a fixed vector scaled by a value and projects coordinate pairs onto that
 * vector. The vector's length is computed once in the constructor.
 */
package font.table;

import app.convert.MathUtils;

final class VectorBlend extends ArithmeticOp
{
	private UnitVector vector;
	private double norm;

	public VectorBlend(UnitVector vector)
	{
		super();
		this.vector = vector;
		// A zero vector makes norm 0, so combine then returns NaN or infinity.
		this.norm = MathUtils.sqrt(this.vector.getX() * this.vector.getX() + this.vector.getY() * this.vector.getY());
	}

	public final void apply(GlyphOutline block, int i, double val)
	{
		// The offset is the vector times val; for vector (3,4) and val 2, the point moves by (6,8)
		// and is marked on-curve and as an end point.
		final double dx = (vector.getX() * val);
		final double dy = (vector.getY() * val);
		block.xs[i] += dx;
		block.ys[i] += dy;
		block.onCurve[i] = true; 
		block.endFlags[i] = true;
	}

	public final double combine(double x, double y)
	{
		// Returns the dot product divided by the vector length; for (3,4), x = 1 and y = 2 it
		// gives (3 + 8) / 5 = 2.2.
		return ((vector.getX() * x) + (vector.getY() * y)) / this.norm;
	}
}
