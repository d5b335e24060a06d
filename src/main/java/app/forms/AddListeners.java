/*
 * Holds the listeners for segment additions and, when built, installs an AddDispatcher as the
 * list's addListener hook.
 */
package app.forms;

import app.value.ListenerSet;

final class AddListeners extends ListenerSet<TextSegmentList.SegmentListener> {
	private TextSegmentList owner;
	
	public AddListeners(TextSegmentList y)
	{
		super();
		owner = y;
		owner.addListener = new AddDispatcher(this);
	}
}
