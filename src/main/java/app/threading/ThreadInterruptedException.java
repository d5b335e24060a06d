package app.threading;

import app.convert.SystemException;

/**
 * The exception that is thrown when a thread is interrupted while the thread is
 * waiting, sleeping, or joining another thread.
 */
public class ThreadInterruptedException extends SystemException {
	public ThreadInterruptedException() {
		super("Thread interrupted");
	}

	/**
	 * Used by sleep and waitTimeout to carry the interrupt message.
	 */
	public ThreadInterruptedException(String message) {
		super(message);
	}

}
