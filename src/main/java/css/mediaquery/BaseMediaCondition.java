/*
 * Lets any condition chain with another into an AndMediaCondition, this one on the left.
 */
package css.mediaquery;

public abstract class BaseMediaCondition implements MediaCondition
{
	public BaseMediaCondition and(MediaCondition rhs)
	{
		return new AndMediaCondition(this, rhs);
	}
}
