/*
 * Wraps one ReentrantReadWriteLock so callers can take shared read access or exclusive write
 * access. Each lock call must be paired with its matching unlock on the same thread, as
 * LockedHolder does in finally blocks.
 */
package core.sync;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Locks for read-write access.
 *
 */
public class ReadWriteLocks {
  private final ReadWriteLock rwLock=new ReentrantReadWriteLock();
  private final Lock readLock=rwLock.readLock();
  private final Lock writeLock=rwLock.writeLock();

  public final void lockRead(){readLock.lock();}

  public final void unlockRead(){readLock.unlock();}

  public final void lockWrite(){writeLock.lock();}

  public final void unlockWrite(){writeLock.unlock();}
}
