/*
 * Listener set for text changes; building it installs an EndChangeDispatcher as the segment's
 * onTextChange hook.
 */
package app.forms;

import app.convert.ValueSetter;
import app.value.ListenerSet;

final class EndChangeSlot extends ListenerSet<ValueSetter> {
	private TextSegment owner;
	
	public EndChangeSlot(TextSegment x)
	{
		super();
		owner = x;
		owner.onTextChange = new EndChangeDispatcher(this);
	}
}
