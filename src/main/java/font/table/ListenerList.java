/*
 * An observer list whose constructor installs a ListenerDispatcher as the owning NameTable's
 * listener.
 */
package font.table;

import app.convert.ValueSetter;
import app.value.ObserverList;

final class ListenerList extends ObserverList<ValueSetter>
{
	private NameTable owner;

	ListenerList(NameTable owner)
	{
		super();
		this.owner = owner;
		this.owner.listener = new ListenerDispatcher(this);
	}

}
