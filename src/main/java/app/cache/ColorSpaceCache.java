/*
 * Raw-typed bounded cache that keeps at most ten entries and evicts the oldest one first.
 */
package app.cache;

public class ColorSpaceCache extends CacheRegistry.BoundedCache
{
	public ColorSpaceCache(CacheRegistry owner)
	{
		super(owner);
	}
}
