/*
 * Tracks completion of one AsyncOperation, giving waiters an AutoEvent that is created on first
 * request and notifying the operation's dispatcher once complete() runs. The completed flag and
 * the event are read and written under the instance lock, so an awaiter created after completion
 * starts already set.
 */
package app.async;

import app.convert.Awaitable;
import app.convert.Dispatcher;
import app.threading.AutoEvent;
import app.threading.WaitHandleBase;
import app.util.support.codec.tasks.AsyncOperation;

public class AsyncResult implements Awaitable {

	private AutoEvent result;
	private boolean completed;
	private Dispatcher parent;
	private Object state;
	private Object context;

	public AsyncResult(final AsyncOperation operation) {

		parent = operation.getDispatcher();
		state = operation.getState();
		context = operation.getContext();
	}

	@Override
	public WaitHandleBase getAwaiter() {

		synchronized (this) {

			if (result == null) {
				// Seeding the event with completed covers a request that arrives after complete(),
				// when no later set() call will signal it.
				result = new AutoEvent(completed);
			}
		}
		return result;
	}

	@Override
	public Object getResult() {
		return state;
	}

	public void complete() {

		synchronized (this) {

			completed = true;
			if (result != null) {
				result.set();
			}
		}
		// The dispatcher is called after the lock is released.
		if (parent != null) {
			parent.handle(this);
		}
	}

	@Override
	public boolean isCompleted() {
		return completed;
	}
}
