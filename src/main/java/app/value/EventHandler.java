package app.value;

import java.util.List;

/**
 * The event-handler name of {@link ListenerList}: a multicast list of handlers, read as actions
 * by the forwarder its subclass installs; same behaviour.
 */
public class EventHandler<T> extends ListenerList<T>
{
	public final List<T> actions = items;

	public EventHandler()
	{
	}
}
