package app.value;

import java.util.List;

/**
 * A ListenerList whose forwarder reads the list as handlers.
 */
public class DelegateList<T> extends ListenerList<T>
{
	public final List<T> handlers = items;

	public DelegateList()
	{
	}
}
