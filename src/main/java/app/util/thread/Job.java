package app.util.thread;

import app.fax.tasks.Node2;

    /**
     * A task run on the TaskScheduler pool with a state argument.
     */
    public abstract class Job extends Node2
    {
        /**
         * state is the argument passed to submitWithArg, or null when the job came through submit.
         */
        public abstract void execute(Object state);
    }
