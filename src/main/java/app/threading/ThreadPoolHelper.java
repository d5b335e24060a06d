package app.threading;

import app.collections4.ObjectList;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Queues work items on a shared thread pool.
 */
public class ThreadPoolHelper {
	/**
	 * getExecutor passes this as both core and maximum pool size, with zero keep-alive.
	 */
	private static int idleTimeoutMillis = 500;
	private static int minThreads = 2;
	static ThreadPoolExecutor executor;
	static AtomicBoolean draining = new AtomicBoolean(false);
	static final Object queueLock = new Object();
	static ObjectList<Future<?>> pendingTasks = new ObjectList<>();

	private static ThreadMapExecutor scheduler = new ThreadMapExecutor(minThreads);

	/**
	 * Callers hold queueLock; QueueDrainStart sets executor back to null once every task is done.
	 */
	private static ThreadPoolExecutor getExecutor() {
		if (executor == null) {
			executor = new ThreadPoolExecutor(idleTimeoutMillis, 
					idleTimeoutMillis, 0L, TimeUnit.MILLISECONDS,
					new LinkedBlockingQueue());
		}

		return executor;
	}

	public static boolean enqueue(ThreadPoolCallback workItem) {
		return enqueueWithState(workItem, null);
	}

	/**
	 * Queues a method for execution. The method executes when a thread pool
	 * thread becomes available.
	 *
	 * @param workItem  A callback method that represents the work item.
	 * @param state     An object containing data to be used by the method.
	 */
	public static boolean enqueueWithState(ThreadPoolCallback workItem, Object state) {
		synchronized (queueLock) {
			Future<?> f = getExecutor().submit(new CallbackRunnable(workItem, state));
			pendingTasks.add(f);
		}

		// A drain thread starts whenever draining is not yet set; it polls until every future is
		// done.
		if (!draining.get()) {
			new WorkerThread(new QueueDrainStart()).start();
		}

		return true;
	}

}
