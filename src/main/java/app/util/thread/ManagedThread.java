/*
 * Wraps a JVM thread with state bit flags and culture settings. A thread is built from a Task,
 * which is wrapped in a DelegatingTask and run by a TaskRunner on a new Thread in the caller's
 * thread group; start() must then be called to run it. current() returns a per-thread wrapper,
 * creating one on first use for threads not built here. sleep and interrupt update the state bits,
 * and the culture setters also change the JVM default Locale.
 */
package app.util.thread;

import app.convert.ArgumentOutOfRangeException;
import app.convert.NullArgumentException;
import app.convert.SecurityWrapperException;
import app.convert.UnsupportedFormatException;
import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.calendar.Locale2;
import app.base.ObjectBase;
import app.fax.tasks.Node2;

import java.util.Locale;

    /**
     * Wraps a Java thread with culture and state tracking.
     */
    public final class ManagedThread extends ObjectBase
    {
        /**
         * Counter that numbers thread names; it is shared by all instances.
         */
        private static int threadCount = 0;
        /**
         * Caches one wrapper per JVM thread; filled lazily by current().
         */
        private static final ThreadLocal<ManagedThread> current = new ThreadLocal<ManagedThread>();
        private Thread thread;
        private final Object lock = new Object();
        private static final ThreadLocal<?> cultureLocal = new ThreadLocal<Object>();

        // State bit flags: 8 before start, 0 after start, 4 background,
        // 16 interrupted, 0x20 sleeping.
        private int state = 8;
        private Object monitor = null;
        private boolean started = false;
        /**
         * The DelegatingTask built from the constructor's task.
         */
        private Node2 target;
        /**
         * Cached culture; getCulture refreshes it from the JVM default Locale.
         */
        private Locale2 culture;
        private Locale2 uiCulture;

        /**
         * Wraps an already-running JVM thread for current(); its state keeps the before-start
         * value 8.
         */
        private ManagedThread(Thread jvmThread)
        {
            thread = jvmThread;
            jvmThread.getName();
        }

        /**
         * Creates a thread that runs the given task.
         * @param task
         */
        public ManagedThread(Task task)
        {
            target = new DelegatingTask(this, task);
            String name = nextThreadName();
            // The new thread is created but not started.
            thread = new Thread(Thread.currentThread().getThreadGroup(), new TaskRunner(this, (Task)target), name);
        }

        private String nextThreadName()
        {
            synchronized (lock)
            {
                threadCount++;
            }
            // Fills the pattern with the calling thread's group and the new count, giving the
            // group, an underscore, then the number.
            return StringUtils2.formatMessage("{0}_{1}", Thread.currentThread().getThreadGroup(), threadCount);
        }

        /**
         * Return current thread.
         * @return
         */
        public static ManagedThread current()
        {
            // The first call on a thread creates and caches its wrapper; later calls on that
            // thread return the same object.
            ManagedThread ret = current.get();
            if (ret == null)
            {
                ret = new ManagedThread(Thread.currentThread());
                current.set(ret);
            }
            return ret;
        }

        /**
         * Sleeps the current thread for the given milliseconds; -1 sleeps indefinitely.
         */
        public static void sleep(int num)
        {
            // Only -1 and non-negative values are allowed; -1 sleeps with Long.MAX_VALUE, the
            // longest delay Thread.sleep accepts.
            if (num < -1)
            {
                throw new ArgumentOutOfRangeException("timeout");
            }
            try
            {
                // Sets the sleeping bit 0x20 before sleeping; the XOR after the sleep flips it
                // back.
                current().state |= 0x20;
                if (num == -1)
                {
                    Thread.sleep(Long.MAX_VALUE);
                }
                else
                {
                    Thread.sleep(num);
                }
                current().state ^= 0x20;
            }
            catch (SecurityException s)
            {
                throw new SecurityWrapperException(s.getMessage());
            }
            catch (InterruptedException i)
            {
                // An interrupt during the sleep surfaces as ThreadInterruptedException.
                throw new ThreadInterruptedException(i.getMessage());
            }
        }

        public final void interrupt()
        {
            try
            {
                // Replaces all state bits with the interrupted value 16.
                state = 16;
                thread.interrupt();
            }
            catch (SecurityException s)
            {
                throw new SecurityWrapperException(s.getMessage());
            }
        }

        /**
         * Sets the current culture.
         *
         * @param culture
         *            An object containing the culture settings to be assigned
         *            to the thread.
         *
         * @throws NullArgumentException
         *             <tt>culture</tt> is <strong>null</strong>.
         */
        public final void setCulture(Locale2 culture)
        {
            if (culture == null)
            {
                throw new NullArgumentException("value");
            }

            // Neutral cultures are rejected. On success Locale.setDefault changes the default
            // locale for the whole JVM, not only this thread.
            if (culture.isNeutral())
            {
                throw new UnsupportedFormatException(
                    "Neutral cultures cannot be used in formatting and parsing " +
                    "and therefore cannot be set as the thread's current culture");
            }

            this.culture = culture;
            Locale.setDefault(Locale2.toLocale(culture));
        }

        /**
         * The culture associated with the current thread.
         *
         * @return
         *         An object containing culture information.
         */
        public final Locale2 getCulture()
        {
            // Rebuilds the cached culture when it is unset or no longer equals the JVM default
            // Locale, so a default changed elsewhere is picked up.
            if (this.culture == null || !ArrayUtil.areEqual(
                Locale2.toLocale(this.culture), Locale.getDefault()))
            {
                this.culture = Locale2.fromLocale(
                    Locale.getDefault());
            }

            return this.culture;
        }

        /**
         * Returns the UI culture, creating it on first use.
         */
        public final Locale2 getUICulture()
        {
            // Fetched on first call and then kept; later changes to the UI culture are not picked
            // up.
            if (this.uiCulture == null)
            {
                uiCulture = Locale2.getCurrentUICulture();
            }

            return uiCulture;
        }

        /**
         * Implements finalizer method.
         */
        @Override
        public final void finalize() throws Throwable
        {
            super.finalize();
        }

        /**
         * Marks the underlying thread as a daemon thread. The argument is ignored.
         */
        public final void setDaemon(boolean isDaemon)
        {
            try
            {
                // Thread.setDaemon throws IllegalThreadStateException once the thread is alive,
                // which is mapped to ThreadStateException below; on success the background bit 4
                // is added.
                thread.setDaemon(true);
                state |= 4;
            }
            catch (SecurityException s)
            {
                throw new SecurityWrapperException(s.getMessage());
            }
            catch (IllegalThreadStateException i)
            {
                throw new ThreadStateException(i.getMessage());
            }
        }

        /**
         * Sets the underlying thread's priority to 2. The argument is ignored.
         * @param priority
         */
        public final void setPriority(int priority)
        {
            thread.setPriority(2);
        }

        /**
         * Starts this Thread.
         */
        public final void start()
        {
            try
            {
                // A live thread cannot be started again. A finished thread is not alive, so
                // Thread.start itself throws IllegalThreadStateException for it, which the catch
                // below maps.
                if (thread.isAlive())
                {
                    throw new ThreadStateException();
                }
                thread.checkAccess(); // to enforce SecurityException
                thread.start();
                // Clears every state bit, including the before-start value 8, once the thread has
                // started.
                state = 0;
            }
            catch (IllegalThreadStateException i)
            {
                throw new ThreadStateException(i.getMessage());
            }
        }
    }
