/*
 * Raw-typed bounded cache using the base ten-entry limit and oldest-first eviction.
 */
package app.cache;

public class XObjectCache extends CacheRegistry.BoundedCache
{
	public XObjectCache(CacheRegistry owner)
	{
		super(owner);
	}
}
