/*
 * Match wrapper for executeLocked. When the inner matcher returns true the operation is pending,
 * so the caller's lock is released; otherwise LockedCompletion releases it.
 */
package app.auth.chunk;

import java.util.concurrent.locks.ReentrantLock;

/** Unlocks the lock after a successful match. */
final class UnlockAfter extends MatchHandler {
  private MatchHandler inner;

  private ReentrantLock lock;

  UnlockAfter(MatchHandler matcher, ReentrantLock lock) {
    this.inner = matcher;
    this.lock = lock;
  }

  public final boolean matches(Deferred context) {
    boolean matched = this.inner.matches(context);
    if (matched) {
      this.lock.unlock();
    }
    return matched;
  }
}
