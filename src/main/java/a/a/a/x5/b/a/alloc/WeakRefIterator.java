package a.a.a.x5.b.a.alloc;

import java.lang.ref.WeakReference;
import java.util.Iterator;

/**
 * Walks a snapshot of the owner's weak references and yields only the targets still reachable when
 * hasNext reaches them.
 */
final class WeakRefIterator
		implements Iterator
{
	private Object next;
	private int index;
	private WeakReference[] refs;
	private WeakValueCache.WeakValueIterable owner;

	WeakRefIterator(WeakValueCache.WeakValueIterable weakValueIterable) {
		owner = weakValueIterable;
		index = -1;
		// The array copy means later changes to the map do not affect this walk.
		refs = (WeakReference[])owner.values.toArray(new WeakReference[0]);
		next = null;
	}

	@Override
	public final boolean hasNext() {
		// Skips references whose targets have already been collected
		while (true)
		{
			index += 1;
			if (index >= refs.length) return false;
			this.next = refs[index].get();
			if (next != null) return true;
		}

	}

	// Returns the value found by the last call to hasNext
	@Override
	public final Object next() {
		return next;
	}

	@Override
	public final void remove() {
		throw new UnsupportedOperationException();
	}
}
