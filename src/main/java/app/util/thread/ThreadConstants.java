package app.util.thread;

    /**
     * Defines various constant values used by ManagedThread threads.
     */
    public final class ThreadConstants
    {
        /**
         * Constant indicating to a ScheduledCallback that
         * no delayed start or interval timeout wait is to occur.
         */
        public static int NO_TIMEOUT = -1;
    }
