/*
 * Geometry subtype that adds a float coords array to the inherited vertex floats.
 */
package a.a.a.x5.model;

public final class Vertices2 extends Geometry
{
	private float[] coords;	
	public final float[] getCoords()
	{
		return coords;
	}
	public final void setCoords(float[] value)
	{
		coords = value;
	}
}
