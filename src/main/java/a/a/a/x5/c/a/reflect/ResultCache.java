/*
 * Caches lookup results by name for one MemberLookup, with every get and put synchronized on a
 * private lock. Non-null keys live in a dictionary capped at RECENT_ITEMS_MAX entries with
 * first-in, first-out eviction. The null key, which queries use for an empty name filter, has its
 * own slot that is never evicted.
 */
package a.a.a.x5.c.a.reflect;

import app.collections4.HashDictionary;
import app.collections4.ObjectList;

final class ResultCache<T>
{
    // constructor
    ResultCache(MemberLookup container)
    {
        // field initializers:
        this.lock = new Object();
        this.cache = new HashDictionary<String, ObjectList<T>>();
        this.nullKeyValue = null;
        this.recentKeys = new ObjectList<String>();
    }

    final void put(String key, ObjectList<T> value)
    {
        synchronized (lock)
        {
            if (key != null)
            {
                // An existing key is not overwritten, so a second put for the same name keeps the
                // first list.
                if (!cache.containsKey(key))
                {
                    cache.add(key, value);
                    recentKeys.add(key);
                    // Example: the eleventh distinct key evicts the first key added, even if it
                    // was read recently, because get never reorders recentKeys.
                    if (recentKeys.size() > RECENT_ITEMS_MAX)
                    {
                        String removed = recentKeys.get(0);
                        cache.remove(removed);
                        recentKeys.removeAt(0);
                    }
                }
            }
            else
                nullKeyValue = value;
        }  // synchronized
    }

    final ObjectList<T> get(String key) {
        synchronized (lock)
        {
            if (key != null)
            {
                ObjectList<T>[] xlist = new ObjectList[1];
                xlist[0] = null;

                cache.tryGetValue(key, xlist);
                return xlist[0];
            }

            return nullKeyValue;
        }  // synchronized
    }


    private final Object lock;
    private final HashDictionary<String, ObjectList<T>> cache;
    private ObjectList<T> nullKeyValue;
    private final ObjectList<String> recentKeys;
    private static final int RECENT_ITEMS_MAX = 10;
}
