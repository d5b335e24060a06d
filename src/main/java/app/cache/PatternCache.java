/*
 * Raw-typed bounded cache with the default ten-entry limit, whose tryGet simply delegates to the
 * base lookup.
 */
package app.cache;

public class PatternCache extends CacheRegistry.BoundedCache
{
	private int maxSize = 2000;

	public PatternCache(CacheRegistry owner)
	{
		super(owner);
	}

	@Override
	public boolean tryGet(Object key, Object[] value)
	{
		return super.tryGet(key, value);
	}
}
