package app.util.thread;

import app.convert.ArgumentOutOfRangeException;
import app.convert.NullArgumentException;
import app.convert.Disposable2;

import java.util.Timer;
import java.util.TimerTask;

    /**
     * A lightweight class for managing a scheduled timer method callback.
     */
    public final class ScheduledCallback implements Disposable2
    {
        private CallbackTask task;
        private Timer timer;
        private long dueTime = ThreadConstants.NO_TIMEOUT;
        private long period = ThreadConstants.NO_TIMEOUT;
        private boolean disposed = false;

        /**
         * Creates a new scheduled callback with the specified callback and state object,
         * setting the initial delay and periodic interval
         * @param callback
         * @param state
         * @param dueTime in ms before callback is first run; NO_TIMEOUT never runs it.
         * @param period in ms between each callback run
         */
        public ScheduledCallback(Callback callback, Object state, int dueTime, int period)
        {
            if (callback == null)
            {
                throw new NullArgumentException("callback");
            }
            // NO_TIMEOUT (-1) is allowed; lower values throw.
            if (dueTime < ThreadConstants.NO_TIMEOUT)
            {
                throw new ArgumentOutOfRangeException("dueTime");
            }
            if (period < ThreadConstants.NO_TIMEOUT)
            {
                throw new ArgumentOutOfRangeException("period");
            }
            this.dueTime = dueTime;
            this.period = period;
            // A daemon timer, so a pending callback does not keep the JVM running.
            timer = new Timer(true);
            task = new CallbackTask(callback, state);
            // With dueTime NO_TIMEOUT the task is never scheduled, though the timer thread is
            // still created.
            if (this.dueTime != ThreadConstants.NO_TIMEOUT)
            {
                // A period of 0 or NO_TIMEOUT gives a single run. Otherwise runs repeat with fixed
                // delay: dueTime 500 and period 1000 first run after 500 ms, then about 1000 ms
                // after each run.
                if (this.period != ThreadConstants.NO_TIMEOUT && this.period != 0)
                {
                    timer.schedule(task, this.dueTime, this.period);
                }
                else
                {
                    timer.schedule(task, this.dueTime);
                }
            }
        }

        /**
         * Cancels the timer and releases the callback resources.
         */
        @Override
        public final void dispose()
        {
            // A second dispose returns without doing anything.
            if (disposed)
            {
                return;
            }
            disposed = true;
            // Discards scheduled runs. A callback already running is not interrupted.
            timer.cancel();
            task = null;
            timer = null;
            dueTime = ThreadConstants.NO_TIMEOUT;
            period = ThreadConstants.NO_TIMEOUT;
        }

        /**
         * A class implementation of the task to run (as vs an anonymous implementation)
         */
        final class CallbackTask extends TimerTask
        {
            private Callback callback;
            private Object state;

            CallbackTask(Callback callback, Object state)
            {
                this.callback = callback;
                this.state = state;
            }

            /**
             * Shares the callback and state. The copy is a fresh TimerTask, since one TimerTask
             * can be scheduled only once.
             */
            public final CallbackTask copy()
            {
                return new CallbackTask(callback, state);
            }

            @Override
            public final Object clone() throws CloneNotSupportedException
            {
                return copy();
            }

            @Override
            public final void run()
            {
                // Runs on the Timer thread. An exception thrown here ends that Timer thread.
                callback.invoke(state);
            }
        }
    }
