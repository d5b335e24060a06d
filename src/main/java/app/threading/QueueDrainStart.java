/*
 * Polls the pending task list every 100 ms under queueLock, dropping finished futures, and once it
 * is empty shuts down the shared executor and clears it so the next enqueue builds a new one.
 */
package app.threading;

final class QueueDrainStart extends ThreadStart {
	@Override
	public final void run() {
		// compareAndSet lets only one drainer run at a time; later starts return at once.
		if (!ThreadPoolHelper.draining.compareAndSet(false, true)) {
			return;
		}

		while (ThreadPoolHelper.pendingTasks.size() > 0) {
			synchronized (ThreadPoolHelper.queueLock) {
				ThreadPoolHelper.pendingTasks.removeAllMatching(new FutureDoneFilter());

				if (ThreadPoolHelper.pendingTasks.size() == 0 && ThreadPoolHelper.executor != null) {
					ThreadPoolHelper.executor.shutdown();
					ThreadPoolHelper.executor = null;
					ThreadPoolHelper.draining.set(false);
					return;
				}
			}

			// Sleeps outside the lock so enqueueWithState can add tasks in the meantime.
			WorkerThread.sleep(100);
		}

		ThreadPoolHelper.draining.set(false);
	}
}
