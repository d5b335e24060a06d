package app.value;

/**
 * The listener-set name of {@link ListenerList}; same behaviour.
 */
public class ListenerSet<T> extends ListenerList<T>
{
}
