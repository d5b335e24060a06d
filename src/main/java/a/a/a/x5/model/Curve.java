/*
 * Value subtype wrapping a float array of points, stored and returned as the same array reference.
 */
package a.a.a.x5.model;

public final class Curve extends Value
{
	private float[] points;
	public final float[] getPoints()
	{
		return points;
	}	
	public final void setPoints(float[] value)
	{
		points = value;
	}
}
