/*
 * Background task that empties TaskScheduler's pending list of finished futures, polling every 100
 * ms. Once none remain it shuts the executor down and clears it, so the next submit creates a new
 * pool.
 */
package app.util.thread;

    final class DrainTask extends Task
    {
        @Override
        public final void execute()
        {
            // Only one drainer runs at a time; any later start returns at once while the flag is
            // set.
            if (!TaskScheduler.draining.compareAndSet(false, true))
            {
                return;
            }
            while (TaskScheduler.pending.size() > 0)
            {
                synchronized (TaskScheduler.queueLock)
                {
                    TaskScheduler.pending.removeWhere(new DonePredicate(this));
                    // If the pending queue is empty, stop draining.
                    if (TaskScheduler.pending.size() == 0)
                    {
                        // The executor is nulled under queueLock, so a concurrent submit either
                        // runs before this or builds a new executor.
                        if (TaskScheduler.executor != null)
                        {
                            TaskScheduler.executor.shutdown();
                        }
                        TaskScheduler.executor = null;
                        TaskScheduler.draining.set(false);
                        return;
                    }
                }
                // Sleeps outside queueLock so submitters can add work between polls.
                ManagedThread.sleep(100);
            }
            TaskScheduler.draining.set(false);
        }
    }
