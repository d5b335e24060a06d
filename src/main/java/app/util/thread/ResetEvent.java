package app.util.thread;

    /**
     * Represents a thread synchronization event for signaled state.
     */
    public class ResetEvent extends WaitHandle
    {
        public ResetEvent(boolean initialState, int initialCount)
        {
            // These override the values the WaitHandle constructor set.
            signaled = initialState;
            count = initialCount;
        }

        /**
        * Sets the state of the event to signaled, allowing one or more waiting target or threads to proceed.
        * @return true if the operation succeeds, false otherwise.
        */
        public boolean signal()
        {
            synchronized (monitor)
            {
                signaled = true;
                // notifyAll wakes every thread in waitOne, and countDown releases anything waiting
                // on the latch.
                monitor.notifyAll();
                getLatch().countDown();
            }
            return true;
        }

        /**
         * Sets the state of the event to nonsignaled.
         * @return true if the operation succeeds, false otherwise.
         */
        public final boolean clearSignal()
        {
            synchronized (monitor)
            {
                // The latch is left as it is; only resetLatch renews it.
                signaled = false;
            }
            return true;
        }
    
        /** Set(): the same as signal(). */
        public final boolean set()
        {
            return signal();
        }

        /** Reset(): the same as clearSignal(). */
        public final boolean reset()
        {
            return clearSignal();
        }
    }
