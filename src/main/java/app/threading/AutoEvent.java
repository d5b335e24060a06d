package app.threading;

/**
 * Represents a thread synchronization event.
 */
public final class AutoEvent extends EventWaitHandle {
	/**
	 * Mode 1: the signal stays set after waits until reset() is called.
	 */
	public AutoEvent(boolean initialState) {
		super(initialState, 1);
	}
}
