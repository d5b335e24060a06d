/*
 * Relays a change notification to every ValueSetter in the owning StartChangeSlot, in its
 * iteration order, passing sender and event through unchanged.
 */
package app.forms;

import java.util.Iterator;
import app.convert.EmptyValue;
import app.convert.ValueSetter;

final class StartChangeDispatcher extends ValueSetter {
	@Override
	public void setValue(Object sender, EmptyValue e)
	{
		for (Iterator iterator = owner.listeners.iterator(); iterator.hasNext();)
		{
			ValueSetter a = (ValueSetter) iterator.next();
			a.setValue(sender, e);
		}
	}
	
	private StartChangeSlot owner;
	
	public StartChangeDispatcher(StartChangeSlot owner)
	{
		super();
		this.owner = owner;
	}
}
