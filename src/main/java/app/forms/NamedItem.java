/*
 * Extends CacheOwner with a name that is exposed read-only through getName.
 */
package app.forms;

public final class NamedItem extends CacheOwner
{
	private String name;

	/**
	 * @return the name
	 */
	public final String getName()
	{
		return name;
	}
}
