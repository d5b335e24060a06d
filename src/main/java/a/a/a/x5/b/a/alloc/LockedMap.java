/*
 * Wraps a HashMap with a read/write lock: lookups take the read lock, and put, clear and remove
 * take the write lock, each released in a finally block so an exception cannot leave it held.
 * iterator, values and size reach the map directly without locking, and the collections returned
 * are live views of the map.
 */
package a.a.a.x5.b.a.alloc;

import app.convert.ArgumentException;
import core.sync.ReadWriteLocks;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LockedMap<TKey, TValue>
		implements Iterable<Map.Entry<TKey, TValue>>
{
	private final HashMap<TKey, TValue> map = new HashMap<>();
	private final ReadWriteLocks lock = new ReadWriteLocks();

	public LockedMap() {
	}

	public final boolean containsKey(Object key) {
		lock.lockRead();
		try
		{
			return map.containsKey(key);
		}
		finally
		{
			lock.unlockRead();
		}
	}

	public final TValue get(Object key) {
		lock.lockRead();
		try
		{
			return map.get(key);
		}
		finally
		{
			lock.unlockRead();
		}
	}

	@Override
	public Iterator<Map.Entry<TKey, TValue>> iterator() {
		return map.entrySet().iterator();
	}

	public final Collection<TValue> values() {
		return map.values();
	}

	public final int size() {
		return map.size();
	}

	public final void put(Object key, Object item) {
		lock.lockWrite();
		try
		{
			map.put((TKey)key, (TValue)item);
		}
		finally
		{
			lock.unlockWrite();
		}
	}

	public final void clear() {
		lock.lockWrite();
		try
		{
			map.clear();
		}
		finally
		{
			lock.unlockWrite();
		}
	}

	public final boolean remove(Object key) {
		lock.lockWrite();
		try
		{
			// True only when a non-null value was mapped, so a key mapped to null counts as
			// absent.
			return map.remove(key) != null;
		}
		finally
		{
			lock.unlockWrite();
		}
	}

	/**
	 * Returns false instead of throwing when put raises ArgumentException; any other exception
	 * still propagates.
	 */
	public final boolean tryPut(Object key, Object item) {
		boolean success;
		try
		{
			put(key, item);
			success = true;
		}
		catch (ArgumentException ex)
		{
			success = false;
		}

		return success;
	}

	public Object lookup(Object key) {
		lock.lockRead();
		try
		{
			return map.get(key);
		}
		finally
		{
			lock.unlockRead();
		}
	}
}
