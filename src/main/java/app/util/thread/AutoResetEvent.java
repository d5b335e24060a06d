package app.util.thread;

    /**
     * Represents a thread synchronization event that, when signaled, must reset
     * automatically. This class cannot be inherited.
     */
    public final class AutoResetEvent extends ResetEvent
    {
        public AutoResetEvent(boolean initialState)
        {
            // Count 1 means resetLatch never clears the signal, so it stays set until clearSignal.
            super(initialState, 1);
        }
    }
