package app.threading;

/**
 * Represents a thread synchronization event.
 */
public class EventWaitHandle extends WaitHandleBase {
	/**
	 * type is stored in waitCount and decides whether a finished wait clears the signal.
	 */
	public EventWaitHandle(boolean state, int type) {
		signaled = state;
		waitCount = type;
	}

    /**
    * Sets the state of the event to nonsignaled, causing threads to block.
    */
	public boolean reset() {
		// Does not renew the latch.
		synchronized (lock) {
			signaled = false;
			return true;
		}
	}

    /**
    * Sets the state of the event to signaled, allowing one or more waiting threads to proceed.
    */
	public boolean set() {
		synchronized (lock) {
			signaled = true;
			lock.notifyAll();
			// Counting down a latch already at zero has no effect.
			getLatch().countDown();
			return true;
		}
	}
}
