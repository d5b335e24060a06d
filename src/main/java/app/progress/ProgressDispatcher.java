package app.progress;

import app.imaging.ImageFilter;

final class ProgressDispatcher extends ImageFilter {
	ProgressDispatcher(ProgressListenerSet parent) {
		this.owner = parent;
	}
	
	private ProgressListenerSet owner;
	
	// Forwards the progress update to every registered listener.

	@Override
	public final void apply(ProgressTracker arg) {
		// Calls listeners in the order they were added. A throw stops the loop, and the remaining
		// listeners are skipped.
		for (ImageFilter callback : owner.items) {
			callback.apply(arg);
		}
	}
}
