/*
 * Scheduled executor with a fixed core pool size. It also holds a map of ManagedThread objects
 * that finalize interrupts and clears before the executor's own finalize runs.
 */
package app.util.thread;

import java.util.HashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;

    final class ScheduledPool extends ScheduledThreadPoolExecutor
    {
        private HashMap<Object, ManagedThread> threads = new HashMap<Object, ManagedThread>(1000);

        public ScheduledPool(int poolSize)
        {
            super(poolSize);
        }

        @Override
        protected final void finalize()
        {
            for (ManagedThread thread : threads.values())
            {
                thread.interrupt();
            }
            threads.clear();
            super.finalize();
        }
    }
