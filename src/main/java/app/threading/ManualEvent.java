/*
 * Event with type 0, for which WaitHandleBase.autoReset clears the signal again after a wait
 * returns.
 */
package app.threading;

public final class ManualEvent extends EventWaitHandle {
	public ManualEvent(boolean initialState) {
		super(initialState, 0);
	}
}
