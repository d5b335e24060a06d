/*
 * Holds an array of Range faces and a float weights array; the two are set separately, so nothing
 * here matches their lengths.
 */
package a.a.a.x5.model;

public final class Mesh extends Value
{
	private Range[] faces;
	private float[] weights;
	public final void setFaces(Range[] value)
	{
		faces = value;
	}
	public final float[] getWeights()
	{
		return weights;
	}
	public final Range[] getFaces()
	{
		return faces;
	}
	public final void setWeights(float[] value)
	{
		weights = value;
	}
}
