/*
 * Passes each match test to another ResponseMatcher and releases the lock only on a match. The
 * thread must already hold the lock, or ReentrantLock throws; a non-match leaves it held.
 */
package a.a.a.x5.b.a.session;

import java.util.concurrent.locks.ReentrantLock;

final class UnlockAfterFilter
    extends ResponseMatcher {
  private ResponseMatcher aProbe;
  private ReentrantLock aLock;

  UnlockAfterFilter(ResponseMatcher probe, ReentrantLock lock) {
    aProbe = probe;
    aLock = lock;
  }

  @Override
  public final boolean matches(CompletableTask t) {
    boolean matched = aProbe.matches(t);
    if (matched) {
      aLock.unlock();
    }
    return matched;
  }
}
