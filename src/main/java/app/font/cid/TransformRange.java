/*
 * A range that maps every code from start to end to one vector, copied at construction; codes
 * outside get Vector3.ORIGIN.
 */
package app.font.cid;

final class TransformRange extends RangeEntry
{
	private Vector3 vector;
	
	public TransformRange(int start, int end, Vector3 vector)
	{
		super(start, end);
		vector.copyTo(this.vector = new Vector3());
	}

	@Override
	public final Vector3 getGlyphEntry(int code)
	{
		if (hasGlyph(code))
		{
			return vector;
		}
		
		return Vector3.ORIGIN;
	}
}
