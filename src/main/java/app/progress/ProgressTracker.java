package app.progress;

import app.util.support.logging.Logger2;
import a.a.a.x5.b.a.array.StringUtils2;
import app.fax.tasks.ObjectList;
import app.imaging.ImageFilter;

/**
 * Holds a progress value and a position. Each advance notifies the handler that the listener set
 * installs at construction.
 */
public final class ProgressTracker {
	public final void setProgress(int count) {
		this.progress = count;
	}
	
	private int progress;
	
	public final int getProgress() {
		return progress;
	}

	/**
	 * A handler that throws is logged and reported as false instead of propagating. A null handler
	 * counts as success.
	 */
	private boolean notifyHandler() {	
		if (handler != null) {
			try {
				handler.apply(this);
			} catch (RuntimeException ex) {
				Logger2.log(StringUtils2.concatStrings("FYI - Custom progress event handler caused exception ", ex.getMessage()));
				return false;
			}
		}
	
		return true;
	}
	
	/**
	 * Creates a tracker with the given progress value.
	 */
	public static ProgressTracker create(int totalCount) {
		return new ProgressTracker(totalCount);
	}
	
	/**
	 * Null handlers are ignored. The latest handler becomes getListener's result, and every
	 * handler is kept for dispatch.
	 */
	public final void addListener(ImageFilter handler) {
		if (handler != null) {
			listener = handler;
			listeners.append(handler);
		}
	}
	
	private ProgressTracker(int totalUnits) {
		this.progress = totalUnits;
	}
	
	public final ImageFilter getListener() {
		return listener;
	}

	/*
	 * Sets the current progress position of the {@link ProgressTracker} instance to the specified
	 * position.
	 */ 
	public final boolean advance(int position) {
		// Raise the progress changed event.

		this.updateCount++;
		// Returns false if any listener threw; listeners after the throwing one are not called for
		// this update.
		this.position = position;

		// Post back to the relevant progress callback
		// handler as installed by the calling code.

		return notifyHandler();
	}

	/**
	 * Creating the set also sets handler to a dispatcher over this list.
	 */
	private final ObjectList<ImageFilter> listeners = new ProgressListenerSet(this);
	
	ImageFilter handler;
	
	private ImageFilter listener;
	
	private int position;
	
	private int updateCount;
}
