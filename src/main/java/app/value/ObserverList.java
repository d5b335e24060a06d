package app.value;

/**
 * The observer-list name of {@link ListenerList}; same behaviour.
 */
public class ObserverList<T> extends ListenerList<T>
{
}
