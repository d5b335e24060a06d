package app.util.thread;

import app.convert.ArgumentOutOfRangeException;
import app.convert.Disposable2;

import java.util.concurrent.CountDownLatch;

    /**
     * Base class for signalable wait handles.
     */
    public abstract class WaitHandle implements Disposable2
    {
        /**
         * resetLatch clears the signal only when count is 0. ManualResetEvent passes 0 and
         * AutoResetEvent passes 1.
         */
        protected int count;
        protected boolean signaled;
        protected final Object monitor = new Object();
        private CountDownLatch latch = null;

        protected WaitHandle()
        {
            signaled = false;
            count = 0;
            // A new latch is made each time resetLatch clears the signal.
            latch = new CountDownLatch(1);
        }

        /**
         * Waits until signaled, then resets or times out, returning
         * true if it was set before it timed out.
         * @param milliSeconds The length of time, in milliseconds, to wait. A value of 0 waits 1 ms.
         * A value of -1 indicates to wait indefinitely for the signal.
         * @return true if the signal was set; false otherwise.
         */
        public final boolean waitOne(int milliSeconds)
        {
            // -1 waits indefinitely and lower values throw. 0 and positive values are
            // milliseconds.
            if (milliSeconds < -1)
            {
                throw new ArgumentOutOfRangeException("timeout");
            }
            synchronized (monitor)
            {
                try
                {
                    // If the handle is already signaled, the wait is skipped and true is returned
                    // below.
                    if (!signaled)
                    {
                        if (milliSeconds == -1)
                        {
                            monitor.wait();
                            resetLatch();
                            // After wake-up, this should be true.
                            return true;
                        }
                        // 0 is mapped to 1 because Object.wait(0) would wait forever.
                        monitor.wait((milliSeconds == 0) ? 1 : milliSeconds);
                        // Read before resetLatch, which may clear the flag.
                        boolean signaledState = signaled;
                        resetLatch();
                        return signaledState;
                    }
                }
                catch (InterruptedException e)
                {
                    throw new ThreadInterruptedException(e.getMessage());
                }
                resetLatch();
                return true;
            }
        }

        public boolean await()
        {
            return waitOne(-1);
        }

        /**
         * Override me, by default this does nothing.
         */
        @Override
        public void dispose()
        {
        }

        /**
         * Clears the signal and renews the latch when the count is 0.
         */
        private void resetLatch()
        {
            // The monitor is reentrant, so the calls made from inside waitOne's synchronized block
            // do not block.
            synchronized (monitor)
            {
                if (count == 0 && signaled)
                {
                    signaled = false;
                    latch = new CountDownLatch(1);
                }
            }
        }

        /**
         * ResetEvent.signal counts down this latch.
         */
        final CountDownLatch getLatch()
        {
            return latch;
        }
    }
