/*
 * Adds nothing to BoundedCache; the constructor only hands the owning registry up.
 */
package app.cache;

/**
 * The font encodings already built, keyed by their font (raw BoundedCache with its 10-entry bound).
 */
public class EncodingCache extends CacheRegistry.BoundedCache
{
	public EncodingCache(CacheRegistry owner)
	{
		super(owner);
	}
}
