/*
 * Parse marker built from two coefficient arrays and two limits; the four-value form splits a, b,
 * c and d to fill them.
 */
package font.table;

class CurveTransform implements ParseMarker
{
	public CurveTransform(final double[] aValues, final double[] bValues, double limitA, double limitB)
	{

		return;
	}

	/** From the first four values of a font matrix. */
	public CurveTransform(double a, double b, double c, double d)
	{
		this(new double[] { a, b }, new double[] { c, d }, a, d);
	}
}
