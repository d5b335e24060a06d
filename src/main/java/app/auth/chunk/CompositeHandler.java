/*
 * Forwards each setValue call to every ValueSetter in the PoolTracker's listeners, in iteration
 * order, reading the collection on each call.
 */
package app.auth.chunk;

import app.convert.EmptyValue;
import app.convert.ValueSetter;
import java.util.Iterator;

final class CompositeHandler extends ValueSetter
{
	private PoolTracker tracker;
	
	CompositeHandler(PoolTracker value)
	{
		tracker = value;
	}

	@Override
	public final void setValue(Object obj, EmptyValue value)
	{
		ValueSetter listener;
		
		for (Iterator<ValueSetter> it = tracker.listeners.iterator(); it.hasNext();)
		{
			listener = it.next();
			listener.setValue(obj, value);
		}
	}
}
