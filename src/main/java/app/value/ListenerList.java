package app.value;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Multicast list of listeners. A subclass installs a forwarder on its owner that walks the list
 * (read as items or listeners: both name the same list) and calls every listener in the order
 * they were added. Iteration sees a snapshot, so a listener may add or remove listeners while
 * being called.
 */
public class ListenerList<T>
{
	public final List<T> items = new CopyOnWriteArrayList<T>();

	public final List<T> listeners = items;

	public ListenerList()
	{
	}

	/** A null listener is ignored; the same listener may be added twice and is then called twice. */
	public void addListener(T listener)
	{
		if (listener != null)
		{
			items.add(listener);
		}
	}

	/** Removes one occurrence, the most recently added. */
	public void removeListener(T listener)
	{
		int index = items.lastIndexOf(listener);
		if (index >= 0)
		{
			items.remove(index);
		}
	}

	public void add(T listener)
	{
		addListener(listener);
	}

	public void remove(T listener)
	{
		removeListener(listener);
	}

	public int size()
	{
		return items.size();
	}
}
