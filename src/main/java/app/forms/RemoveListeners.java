/*
 * Holds the listeners for segment removals and, when built, installs a RemoveDispatcher as the
 * list's removeListener hook.
 */
package app.forms;

import app.value.ListenerSet;

final class RemoveListeners extends ListenerSet<TextSegmentList.SegmentListener> {
	private TextSegmentList owner;
	
	public RemoveListeners(TextSegmentList y)
	{
		super();
		owner = y;
		owner.removeListener = new RemoveDispatcher(this);
	}
}
