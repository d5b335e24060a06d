/*
 * Abstract Value base holding a float vertex array; Vertices and Vertices2 add an index array and
 * a coordinate array on top of it.
 */
package a.a.a.x5.model;

public abstract class Geometry extends Value
{
	private float[] vertices;
	public final void setVertices(float[] v)
	{
		vertices = v;
	}
	public final float[] getVertices()
	{
		return vertices;
	}
}
