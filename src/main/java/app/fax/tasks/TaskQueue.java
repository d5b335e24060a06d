/*
 * submit starts one new daemon thread per call, which runs the action and then finishes the
 * Pending result it has already returned. Callers wait on the result's handle or poll isCompleted,
 * and getPayload returns the submitted action itself.
 */
package app.fax.tasks;

import app.util.thread.ManualResetEvent;
import app.util.thread.WaitHandle;

/**
 * Runs submitted work on its own daemon thread and hands back a Result that completes when the
 * work has run (successfully or not).
 */
public final class TaskQueue {

    private TaskQueue() {
    }

    /**
     * The Result is returned at once, before the action has run or finished.
     */
    public static Result submit(final ActionBase action) {
        final Pending pending = new Pending(action);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    action.execute();
                } finally {
                    // An exception from execute still completes the Result, but it is not stored;
                    // it ends the thread.
                    pending.finish();
                }
            }
        }, "TaskQueue");
        // A daemon thread does not keep the JVM alive, so work still running at exit can be cut
        // short.
        thread.setDaemon(true);
        thread.start();
        return pending;
    }

    private static final class Pending implements Result {
        private final ManualResetEvent done = new ManualResetEvent(false);
        private final Object payload;
        /**
         * volatile, so isCompleted on another thread sees the write made by finish.
         */
        private volatile boolean completed;

        Pending(Object payload) {
            this.payload = payload;
        }

        void finish() {
            // completed is set before the signal, so a waiter woken by the handle finds
            // isCompleted true.
            this.completed = true;
            this.done.signal();
        }

        @Override
        public WaitHandle getWaitHandle() {
            return this.done;
        }

        @Override
        public boolean isCompleted() {
            return this.completed;
        }

        @Override
        public Object getPayload() {
            return this.payload;
        }
    }
}
