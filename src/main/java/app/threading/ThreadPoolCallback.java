package app.threading;

import app.convert.TypeBase;

/**
 * Represents a method to be executed by a thread in the thread pool.
 */
public abstract class ThreadPoolCallback extends TypeBase {
	/**
	 * Runs on a pool thread; state is null when queued through enqueue.
	 */
	public abstract void invoke(Object state);

}
