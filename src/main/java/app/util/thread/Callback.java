package app.util.thread;

import app.fax.tasks.Node2;

    /**
     * A callback invoked by a ScheduledCallback timer.
     */
    public abstract class Callback extends Node2
    {
        /**
         * Called on the timer thread with the state object given to ScheduledCallback.
         */
        public abstract void invoke(Object state);
    }
