/*
 * Passes each change to every ValueSetter in the owning ListenerList, in iteration order, with the
 * same sender and event.
 */
package font.table;

import app.convert.EmptyValue;
import app.convert.ValueSetter;
import java.util.Iterator;

final class ListenerDispatcher extends ValueSetter
{
	private ListenerList outer;

	ListenerDispatcher(ListenerList outer)
	{
		super();
		this.outer = outer;
	}

	@Override
	public final void setValue(Object sender, EmptyValue e)
	{
		Iterator<ValueSetter> enumerator = this.outer.items.iterator();

		while (enumerator.hasNext())
		{
			ValueSetter v = enumerator.next();
			v.setValue(sender, e);
		}
	}

}
