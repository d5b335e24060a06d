/*
 * Runs the next handler under the lock. After synchronous completion the caller's lock is still
 * held, so it is only released; after asynchronous completion the lock is taken again first.
 */
package app.auth.chunk;

import java.util.concurrent.locks.ReentrantLock;

final class LockedCompletion extends CompletionHandler {
  private ReentrantLock lock;

  private CompletionHandler next;

  LockedCompletion(ReentrantLock lock, CompletionHandler add) {
    this.lock = lock;
    this.next = add;
  }

  public final void onComplete(Deferred context) {
    // An asynchronous error calls the next handler without taking the lock.
    if (context.hasError()) {
      if (context.isCancelled()) {
        this.lock.unlock();
      }
      this.next.onComplete(context);
      return;
    }
    try {
      if (!context.isCancelled()) {
        this.lock.lock();
      }
      this.next.onComplete(context);
    }
    finally {
      this.lock.unlock();
    }
  }
}
