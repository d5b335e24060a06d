package css.mediaquery;

import a.a.a.x5.b.a.array.StringUtils2;

/**
 * Renders the left condition, then " AND ", then the right condition.
 */
final class AndMediaCondition extends BaseMediaCondition
{
	private MediaCondition left, right;
/*		/// <summary>
		/// Creates a new and media condition.
		/// </summary>
		/// <param name="left">The left.</param>
		/// <param name="right">The right.</param>*/
	public AndMediaCondition(MediaCondition left, MediaCondition right)
	{
		this.left = left;
		this.right = right;
	}
	
	/// <summary>
	/// Gets the formatted css representation of the and condition.
	/// </summary>
    @Override
	public final String toCss()
	{
		// The keyword is upper-case and has one space on each side, left side first.
		return StringUtils2.concatStrings(this.left.toCss(), " AND ", this.right.toCss());
	}
}
