package app.threading;

import app.convert.TypeBase;

/**
 * Represents the method that executes on a WorkerThread.
 */
public abstract class ThreadStart extends TypeBase {
	/**
	 * Runs on the new thread once WorkerThread.start is called.
	 */
	public abstract void run();

}
