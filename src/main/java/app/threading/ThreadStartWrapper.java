/*
 * ThreadStart that forwards run to the one WorkerThread was built with.
 */
package app.threading;

final class ThreadStartWrapper extends 
									ThreadStart
{
	private ThreadStart inner;
	
	ThreadStartWrapper(WorkerThread 	instance, ThreadStart start) {
		this.inner = start;
	}
	
	@Override
	public final void run() {
		inner.run();
	}
}
