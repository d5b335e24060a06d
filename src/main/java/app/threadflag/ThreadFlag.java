/*
 * Holds one flag per thread, false when created and read through isSet; forCurrentThread returns
 * the calling thread's own instance.
 */
package app.threadflag;

public final class ThreadFlag {
	private static ThreadLocal<ThreadFlag> threadLocal
    = new ThreadFlagLocal();
	
	public static ThreadFlag forCurrentThread() {
		return threadLocal.get();
    }
	
	public final boolean isSet() { 
		return flagValue; 
	}
	
	/**
	 * Volatile, so a value written on another thread is seen by isSet.
	 */
	private volatile boolean flagValue;
	public ThreadFlag() {
		this.flagValue = false;
	}
}
