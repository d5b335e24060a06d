/*
 * Runnable given to the Java thread by WorkerThread; its run forwards to the held ThreadStart.
 */
package app.threading;

final class ThreadStartRunnable implements java.lang.Runnable {
	private ThreadStart target;
	
	@Override
	public final void run() {
		target.run();
	}
	
	ThreadStartRunnable(WorkerThread 		instance, ThreadStart s) {
		this.target = s;
	}
}
