/*
 * Geometry subtype that adds an int indices array to the inherited vertex floats.
 */
package a.a.a.x5.model;

public final class Vertices extends Geometry
{
	private int[] indices;	
	public final int[] getIndices()
	{
		return indices;
	}
	public final void setIndices(int[] value)
	{
		indices = value;
	}
}
