/*
 * Adapts a ThreadPoolCallback to Runnable so ThreadPoolHelper can submit it to its executor,
 * handing the stored state to invoke when run.
 */
package app.threading;

final class CallbackRunnable implements java.lang.Runnable {
	private ThreadPoolCallback callback;
	private Object state;
	
	@Override
	public final void run() {
		callback.invoke(this.state);
	}

	CallbackRunnable(ThreadPoolCallback  callback,
	Object state) {
		this.callback = callback;
		this.state    = state;
	}
}
