/*
 * Listener set for general segment changes; building it installs a StartChangeDispatcher as the
 * segment's onChange hook.
 */
package app.forms;

import app.convert.ValueSetter;
import app.value.ListenerSet;

final class StartChangeSlot extends ListenerSet<ValueSetter> {
	private TextSegment owner;
	
	public StartChangeSlot(TextSegment x)
	{
		super();
		owner = x;
		owner.onChange = new StartChangeDispatcher(this);
	}
}
