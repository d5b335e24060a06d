/*
 * Wraps a ResponseHandler so that a ReentrantLock is held while it runs for a successful response
 * and released afterwards. For a retryable response the calling thread must already hold the lock,
 * because it is released without being taken first.
 */
package a.a.a.x5.b.a.session;

import java.util.concurrent.locks.ReentrantLock;

final class LockingHandler
    extends ResponseHandler {

  private ReentrantLock l;
  private ResponseHandler wrapped;

  LockingHandler(ReentrantLock lock, ResponseHandler handler) {
    l = lock;
    wrapped = handler;
  }

  @Override
  public final void onResponse(CompletableTask response) {
    if (response.hasError()) {
      if (response.isRetryable())
        l.unlock();
      wrapped.onResponse(response);
      return;
    }

    try {
      if (!response.isRetryable())
        l.lock();
      wrapped.onResponse(response);
    } finally {
      l.unlock();
    }
  }

}
