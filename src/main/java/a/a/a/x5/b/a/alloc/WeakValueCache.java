/*
 * Maps keys to weakly held values through a LockedMap, so a value can be garbage collected while
 * its key stays mapped. get returns null both for a missing key and for a collected value, size
 * counts only live values, and purgeCleared drops keys whose values are gone. values yields live
 * values only, skipping cleared references while iterating.
 */
package a.a.a.x5.b.a.alloc;

import app.convert.NullArgumentException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class WeakValueCache<TKey, TValue>
{
	private final LockedMap<TKey, WeakReference<TValue>> map = new LockedMap<>();

	public WeakValueCache() {
	}

	public final int size() {
		int c = 0;
		for (WeakReference<TValue> v : map.values())
		{
			if (v.get() != null)
			{
				c++;
			}
		}
		return c;
	}

	/**
	 * Null items are refused, so a null from get means the key is absent or its value was
	 * collected.
	 */
	public final void put(Object key, Object item) {
		if (item == null)
		{
			throw new NullArgumentException();
		}
		map.put(key, new WeakReference<>(item));
	}

	// Removes the entry for the key and tells whether there was one
	public final boolean containsKey(Object key) { return map.remove(key); }

	public final Iterable<TValue> values() {
		return new WeakValueIterable<>(map.values());
	}

	@SuppressWarnings("unchecked")
	public final TValue get(Object key) {
		TValue value = null;
		WeakReference r = (WeakReference)map.lookup(key);
		if (r != null)
		{
			value = (TValue) r.get();
		}
		return value;
	}

	public final void clear() {
		map.clear();
	}

	final void purgeCleared() {
		// Keys are gathered first and removed afterwards, since removing while iterating the map's
		// entry view would break that iteration.
		ArrayList<TKey> cleared = new ArrayList<>(map.size());
		for (Map.Entry<TKey, WeakReference<TValue>> entry : map)
		{
			if (entry.getValue().get() == null)
			{
				cleared.add(entry.getKey());
			}
		}
		for (TKey key : cleared)
		{
			this.map.remove(key);
		}
	}

	static final class WeakValueIterable<TValue>
			implements Iterable<TValue>
	{
		final Collection<WeakReference<TValue>> values;

		WeakValueIterable(Collection<WeakReference<TValue>> values) {
			this.values = values;
		}

		@Override
		public final Iterator<TValue> iterator() {
			return new WeakRefIterator(this);
		}
	}
}
