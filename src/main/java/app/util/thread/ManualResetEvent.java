package app.util.thread;

    /**
     * Represents a thread synchronization event that, when signaled, must be reset manually. This class cannot be
     * inherited.
     */
    public final class ManualResetEvent extends ResetEvent
    {
        public ManualResetEvent(boolean initialState)
        {
            // Count 0 means a completed wait on a signaled event clears the signal through
            // resetLatch.
            super(initialState, 0);
        }
    }
