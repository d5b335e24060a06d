package app.progress;

import app.fax.tasks.ObjectList;
import app.imaging.ImageFilter;

/**
 * Listener list that installs a dispatcher as the handler
 * of its owning {@link ProgressTracker}, so that every
 * registered listener receives progress updates.
 */

final class ProgressListenerSet extends ObjectList<ImageFilter> {
	ProgressListenerSet(ProgressTracker parent) {
		this.owner = parent;
		// This replaces any handler the owner had. The dispatcher reads this set's items, so
		// listeners added later are notified too.
		this.owner.handler = new ProgressDispatcher(this);
	}
	
	private ProgressTracker owner;
}
