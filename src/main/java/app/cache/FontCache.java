/*
 * Raw-typed bounded cache using the default ten-entry limit, evicting in insertion order.
 */
package app.cache;

public class FontCache extends CacheRegistry.BoundedCache
{
	public FontCache(CacheRegistry owner)
	{
		super(owner);
	}
}
