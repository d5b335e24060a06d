package font.table;

class CurveTransform implements ParseMarker
{
	public CurveTransform(final double[] aValues, final double[] bValues, double limitA, double limitB)
	{

		return;
	}
}
