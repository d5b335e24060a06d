package app.util.thread;

import app.convert.NullArgumentException;

import java.util.Hashtable;
import java.util.concurrent.locks.ReentrantLock;

    /**
     * Provides reentrant locks bound to arbitrary key objects.
     * <pre>
     *      <em>Example usage:</em>
     *      <pre>
     *           KeyedLock.lock(context);
     *           try
     *           {
     *              // synchronized code here...
     *           }
     *           finally
     *           {
     *              KeyedLock.unlock(context);
     *           }
     *      </pre>
     * </pre>
     */
    public final class KeyedLock
    {
        /**
         * Keys are matched by equals and hashCode. An entry lasts until its lock is fully released
         * with no threads queued.
         */
        private static final Hashtable<Object, LockEntry> locks = new Hashtable<Object, LockEntry>(20);

        static class LockEntry
        {
            private ReentrantLock lock;

            private LockEntry(ReentrantLock lockInstance)
            {
                lock = lockInstance;
                new LockSignal(false);
            }

            final class LockSignal extends ResetEvent
            {
                LockSignal(boolean initialState)
                {
                    super(false, 1);
                }
            }

            public final ReentrantLock getLock()
            {
                return lock;
            }
        }

        /**
         * Obtains a lock for a given key.
         * @param key Object that is the key to be shared.  This should
         * be the object that is used to bind the lock.
         */
        public static void lock(Object key)
        {
            // Null keys are rejected before Hashtable is touched, since Hashtable does not accept
            // null keys.
            if (key == null)
            {
                throw new NullArgumentException("obj");
            }

            try
            {
                // The lookup and the creation of the entry happen while holding the map's monitor;
                // waiting for an existing lock happens outside it.
                while (true)
                {
                    LockEntry entry;
                    synchronized (locks)
                    {
                        entry = locks.get(key);
                        if (entry == null)
                        {
                            ReentrantLock lock = new ReentrantLock();
                            lock.lock();
                            // The new entry goes into the map already held by the current thread.
                            locks.put(key, new LockEntry(lock));
                            return;
                        }
                    }
                    // ReentrantLock lets the same thread lock one key several times. Each lock
                    // needs a matching unlock.
                    entry.getLock().lock();
                    synchronized (locks)
                    {
                        if (locks.get(key) == entry)
                        {
                            return;
                        }
                    }
                    // The entry was removed while waiting; release it and look the key up again.
                    entry.getLock().unlock();
                }
            }
            catch (IllegalMonitorStateException e)
            {
                throwNotOwned();
            }
        }

        /**
         * A single exception is used both for a missing key and for a key held by another thread.
         */
        private static void throwNotOwned()
        {
            throw new SynchronizationException("Object synchronization method was called from an unsynchronized block of code.");
        }

        /**
         * Unlock object based on the key.
         * Unlocking a key that is missing or not held by the current thread
         * results in a SynchronizationException.
         * @param key Object that is the key to be targeted to release
         * the lock.
         */
        public static void unlock(Object key)
        {
            if (key == null)
            {
                throw new NullArgumentException("obj");
            }
            try
            {
                synchronized (locks)
                {
                    // A key is missing when it was never locked or has already been fully
                    // released.
                    if (!locks.containsKey(key))
                    {
                        throwNotOwned();
                    }
                    LockEntry entry = locks.get(key);
                    ReentrantLock l = entry.getLock();
                    // Ownership is checked before unlock, so a thread that does not hold the lock
                    // gets SynchronizationException.
                    if (!l.isHeldByCurrentThread())
                    {
                        throwNotOwned();
                    }
                    l.unlock();
                    // The entry is removed only when no thread holds or waits for the lock. A key
                    // locked twice by one thread keeps its entry after the first unlock and loses
                    // it after the second.
                    if (!l.hasQueuedThreads() && !l.isLocked())
                    {
                        locks.remove(key);
                    }
                }
            }
            catch (IllegalMonitorStateException e)
            {
                throwNotOwned();
            }
        }
    }
