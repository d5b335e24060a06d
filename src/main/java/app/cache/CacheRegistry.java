package app.cache;

import app.map.ObjectMap;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;

public class CacheRegistry
{
	private final Object lock = new Object();
	/**
	 * Each thread has its own registry, so caches are not shared between threads that use
	 * getInstance.
	 */
	private static ThreadLocal<CacheRegistry> threadInstance = new ThreadLocal<CacheRegistry>();
	// caches are created lazily, keyed by a fixed number per cache type
	private ObjectMap<Integer, ?> caches = new ObjectMap<>();

	/** Static method that returns the instance of this object for the current thread
	 *
	 * @return the instance bound to the current thread
	 */
	public static synchronized CacheRegistry getInstance()
	{
		// The registry is created on the first call from each thread, and later calls on that
		// thread return the same one.
		if (threadInstance.get() == null)
		{
			threadInstance.set(new CacheRegistry());
		}
		return threadInstance.get();
	}

	/**
	 * Returns a fresh registry that is not bound to a thread, with its own empty caches.
	 */
	public static CacheRegistry createInstance()
	{
		return new CacheRegistry();
	}

	public LargeDoubleCache getLargeDoubleCache()
	{
		// The check and the insert share one lock, so only one cache object is made per key. Each
		// key number must belong to one cache type only, because the getter casts whatever is
		// stored under it.
		synchronized (this.lock)
		{
			if (!this.caches.containsKey(14))
			{
				caches.put(14, new LargeDoubleCache(this));
			}
		}

		return (LargeDoubleCache)this.caches.lookup(14);
	}

	public FontCache getFontCache()
	{
		synchronized (this.lock)
		{
			if (!this.caches.containsKey(7))
			{
				caches.put(7, new FontCache(this));
			}
		}

		return (FontCache)this.caches.lookup(7);
	}

	public EncodingCache getEncodingCache()
	{
		synchronized (this.lock)
		{
			if (!this.caches.containsKey(15))
			{
				caches.put(15, new EncodingCache(this));
			}
		}

		return (EncodingCache)this.caches.lookup(15);
	}

	public ImageCache getImageCache()
	{
		synchronized (this.lock)
		{
			if (!this.caches.containsKey(9))
			{
				caches.put(9, new ImageCache(this));
			}
		}

		return (ImageCache)this.caches.lookup(9);
	}

	public ColorSpaceCache getColorSpaceCache()
	{
		synchronized (this.lock)
		{
			if (!this.caches.containsKey(10))
			{
				caches.put(10, new ColorSpaceCache(this));
			}
		}

		return (ColorSpaceCache)this.caches.lookup(10);
	}

	public ShadingCache getShadingCache()
	{
		synchronized (this.lock)
		{
			if (!this.caches.containsKey(12))
			{
				caches.put(12, new ShadingCache(this));
			}
		}

		return (ShadingCache)this.caches.lookup(12);
	}

	public PatternCache getPatternCache()
	{
		synchronized (this.lock)
		{
			if (!this.caches.containsKey(13))
			{
				caches.put(13, new PatternCache(this));
			}
		}

		return (PatternCache)this.caches.lookup(13);
	}

	public XObjectCache getXObjectCache()
	{
		synchronized (this.lock)
		{
			if (!this.caches.containsKey(2))
			{
				caches.put(2, new XObjectCache(this));
			}
		}

		return (XObjectCache)this.caches.lookup(2);
	}

	/** Defines a bounded collection of cache entries of the same (homogenous) types.
	 * When full, the oldest inserted entry is evicted.
	 *
	 * @param <TKey> type of the key
	 * @param <TValue> type of the value
	 */
	public static class BoundedCache<TKey, TValue>
	{
		private final Object lock = new Object();
		public HashMap<TKey, TValue> entries = new HashMap<TKey, TValue>();
		/**
		 * Holds keys in first-insert order. Putting an existing key again keeps its old position,
		 * so eviction follows first insertion, not last use.
		 */
		private Deque<TKey> insertionOrder = new ArrayDeque<TKey>();
		protected CacheRegistry owner;

		public BoundedCache(CacheRegistry owner)
		{
			this.owner = owner;
		}

		public void put(Object objKey, Object valValue)
		{
			synchronized (this.lock)
			{
				// Eviction happens only when a new key arrives and the cache is full; replacing an
				// existing key's value never evicts. Example: with the default limit, holding 10
				// keys and putting an 11th removes the first-inserted key, so the size stays 10.
				if (!entries.containsKey(objKey) && isFull(entries) && insertionOrder.size() > 0)
				{
					TKey key = insertionOrder.poll();
					entries.remove(key);
				}

				if (!entries.containsKey(objKey))
				{
					insertionOrder.add(((TKey)objKey));
				}
				entries.put(((TKey)objKey), ((TValue)valValue));
			}
		}

		public void clear()
		{
			// Both the map and the order queue are reset so they stay in step.
			entries.clear();
			insertionOrder = new ArrayDeque<TKey>();
		}

		/** Determine whether the entries has hit its limit.
		 *
		 * @param entries the cached entries
		 * @return true if full
		 */
		protected boolean isFull(HashMap<TKey, TValue> entries)
		{
			// This is the default limit; subclasses override it to change the bound.
			return entries.size() >= 10;
		}

		public boolean tryGet(TKey key, Object[] value)
		{
			// The result is written to value[0]. A stored null value reads as a miss, the same as
			// an absent key.
			value[0] = entries.get(key);

			return value[0] != null;
		}
	}

}
