package app.threading;

import app.convert.SystemException;

/**
 * The exception that is thrown when a thread is being aborted.
 */
public final class ThreadAbortException extends SystemException {
	/**
	 * Only code in this package can create it; the message is fixed.
	 */
	ThreadAbortException() {
		super("Thread was being aborted");
	}

}
