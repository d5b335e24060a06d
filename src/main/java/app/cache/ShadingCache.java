/*
 * Raw-typed bounded cache that holds ten entries at most, evicting the oldest.
 */
package app.cache;

public class ShadingCache extends CacheRegistry.BoundedCache
{
	public ShadingCache(CacheRegistry owner)
	{
		super(owner);
	}
}
