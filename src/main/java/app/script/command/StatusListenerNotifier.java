/*
 * Forwards each status change to every listener in the list, in iteration order, passing the same
 * sender and the old and new status pair that setStatus built.
 */
package app.script.command;

import java.util.Iterator;

final class StatusListenerNotifier extends Command {
	private StatusListenerList listenerList;

	StatusListenerNotifier(StatusListenerList listenerList) {
		this.listenerList = listenerList;
	}

	@Override
	public final void execute(Object sender, Dimension e) {
		for (Iterator it = listenerList.listeners.iterator(); it.hasNext();) {
			Command listener = (Command) it.next();

			listener.execute(sender, e);
		}
	}
}
