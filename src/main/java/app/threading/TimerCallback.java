package app.threading;

import app.convert.TypeBase;

/**
 * Represents a method to be executed by a Timer.
 */
public abstract class TimerCallback extends TypeBase {
	/**
	 * Runs on the timer's thread with the state given to TimerHandle.
	 */
	public abstract void invoke(Object state);
}
