/*
 * Constructing this list points its owner's status callback at a notifier that walks this list.
 */
package app.script.command;

import app.value.ListenerList;

final class StatusListenerList extends ListenerList<Command> {
	private AbstractCommand owner;

	StatusListenerList(AbstractCommand owner) {
		this.owner = owner;
		owner.statusListener = new StatusListenerNotifier(this);
	}
}
