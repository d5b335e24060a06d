package app.util.thread;

import a.a.a.x5.collections.GrowableList;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

    /**
     * Provides a simple API for running tasks on an asynchronous thread pool.
     */
    public final class TaskScheduler
    {
        // Number of threads in the task pool.
        private static int poolSize = 500;
        // The number of threads running for the Scheduled Executor.
        private static int minimumThreads = 2;

        /**
         * Created lazily by the first submit and set to null by DrainTask once every pending
         * future is done. Guarded by queueLock.
         */
        static ThreadPoolExecutor executor;
        /**
         * Futures are kept so DrainTask can tell when the pool has no work left.
         */
        static GrowableList<Future<?>> pending = new GrowableList<Future<?>>();
        /**
         * DrainTask sets this to true when it begins running and back to false when it ends.
         */
        static AtomicBoolean draining = new AtomicBoolean(false);

        static final Object queueLock = new Object();

        private static ScheduledPool scheduler = new ScheduledPool(minimumThreads);

        /**
         * Submits a task to the thread pool for execution.
         * @param task
         * @return always true.
         */
        public static boolean submit(final Job task)
        {
            return submitWithArg(task, null);
        }

        /**
         * Submits a task to the thread pool for execution, passing in
         * a custom argument of the job execution.
         * @param task
         * @param arg
         * @return always true.
         */
        public static boolean submitWithArg(final Job task, final Object arg)
        {
            synchronized (queueLock)
            {
                if (executor == null)
                {
                    // A fixed pool with poolSize core and maximum threads, an unbounded queue and
                    // keep-alive 0.
                    executor = new ThreadPoolExecutor(poolSize, poolSize, 0, TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue<Runnable>());
                }
                // Submitting and recording happen under the same lock DrainTask holds while it
                // prunes and shuts down.
                Future pendingTask = executor.submit(new TaskWrapper(task, arg));
                pending.add(pendingTask);
            }
            // If we don't have a task running to discard pending tasks then startup one.
            if (!draining.get())
            {
                ManagedThread drainer = new ManagedThread(new DrainTask());
                drainer.start();
            }
            // Always returns true.
            return true;
        }
    }
