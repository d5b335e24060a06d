/*
 * Gives subclasses a shared, null-tolerant equality helper that defers to the left operand's
 * equals.
 */
package font.table;

/**
 * Identifies a glyph of a font program, either by its index (IntValue) or by its PostScript name
 * (GlyphName). Subclasses define equality.
 */
public abstract class GlyphId
{
	/**
	 * Null-safe: two nulls are equal, a null never equals a value.
	 */
	public static boolean areEqual(GlyphId left, GlyphId right)
	{
		// A null left side cannot call equals, so it is handled first.
		if (left == null)
		{
			return right == null;
		}
		return left.equals(right);
	}
}
