/*
 * Moves a point's y coordinate by the given value and sets its end flag; combine ignores x and
 * returns y.
 */
package font.table;

final class ConstantCoeff extends ArithmeticOp
{
	public ConstantCoeff()
	{
		super();
	};

	public final void apply(GlyphOutline block, int i, double val)
	{
		block.ys[i] += val;
		block.endFlags[i] = true;
	}

	public final double combine(double x, double y)
	{
		return y;
	}
}
