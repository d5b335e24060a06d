package css.mediaquery;

/**
 * Any media query part that can write itself back out as CSS text.
 */
public interface MediaCondition
{
	/// <summary>
	/// Formats the condition as css.
	/// </summary>
	/// <returns><see cref="System.String"/>.</returns>
	String toCss();
	
		
}
