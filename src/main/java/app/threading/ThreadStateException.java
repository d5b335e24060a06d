package app.threading;

import app.convert.SystemException;

/**
 * The exception that is thrown when the operation requested for a thread is not
 * valid.
 */
public class ThreadStateException extends SystemException {
	/**
	 * Thrown by WorkerThread.start for an aborted, alive or already started thread.
	 */
	public ThreadStateException() {
		super("Thread State Error");
	}

	/**
	 * Initializes a new instance of the ThreadStateException class with a specified
	 * error message.
	 */
	public ThreadStateException(String message) {
		super(message);
	}

}
