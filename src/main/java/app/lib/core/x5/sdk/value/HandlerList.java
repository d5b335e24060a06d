/*
 * Adds nothing to ListenerList; only the type name and an explicit no-argument constructor differ.
 */
package app.lib.core.x5.sdk.value;

import app.value.ListenerList;

/**
 * The multicast ListenerList under the name the TLS handler chains use.
 */
public class HandlerList<T> extends ListenerList<T>
{
	public HandlerList()
	{
	}
}
