/*
 * Raw-typed bounded cache that holds up to ten entries before dropping the oldest.
 */
package app.cache;

public class ImageCache extends CacheRegistry.BoundedCache
{
	public ImageCache(CacheRegistry owner)
	{
		super(owner);
	}
}
