/*
 * One-shot completion object that a worker finishes with succeed, complete or completeWithError.
 * Waiters either poll isCompleted or block on a latch created on demand, and the handler is
 * notified at most once per cycle. The monitor guards done and latch, so a latch created after
 * completion already starts signalled. The flag stored as cancelled and reported by isCancelled is
 * set to true by execute when the matcher returns false or throws, and LockedCompletion reads it
 * to decide whether the lock is still held.
 */
package app.auth.chunk;

import app.convert.Awaitable;
import app.convert.Dispatcher;
import app.convert.SystemException2;
import app.threading.AutoEvent;
import app.threading.EventWaitHandle;
import app.threading.WaitHandleBase;

import java.util.concurrent.locks.ReentrantLock;

class Deferred implements Awaitable {
  final boolean hasError() {
    return (this.error != null);
  }

  final SystemException2 getError() {
    return this.error;
  }

  /**
   * Returns at once when the operation is already done, and otherwise waits up to the timeout on
   * the awaiter.
   */
  final boolean tryAcquire(int timeout, boolean context) {
    if (this.isCompleted()) {
      return true;
    }
    WaitHandleBase stream = this.getAwaiter();
    return stream.waitTimeout(timeout, false);
  }

  private AutoEvent latch;

  private boolean cancelled;

  private boolean done;

  private boolean notified;

  private SystemException2 error;

  private java.lang.Object monitor = new java.lang.Object();

  private CompletionHandler handler;

  private java.lang.Object attachment;

  private Deferred(CompletionHandler handler) {
    this.handler = handler;
  }

  protected Deferred(Dispatcher dispatcher, java.lang.Object attachment) {
    this.attachment = attachment;
    this.handler = new DispatchCompletion(this, dispatcher);
  }

  public java.lang.Object getResult() {
    return this.attachment;
  }

  public boolean isCompleted() {
    synchronized (this.monitor) {
    return this.done;
    }
  }

  public boolean isCancelled() {
    return this.cancelled;
  }

  public WaitHandleBase getAwaiter() {
    synchronized (this.monitor) {
      if (this.latch == null) {
        // The latch starts in the current done state, so a waiter arriving after completion does
        // not block.
        this.latch = new AutoEvent(this.done);
      }
    }
    return this.latch;
  }

  /**
   * Marks completion and wakes waiters but does not call the handler; complete adds that step.
   */
  protected final void succeed(boolean immediate) {
    this.cancelled = immediate;
    this.error = null;
    synchronized (this.monitor) {
      this.done = true;
      EventWaitHandle parent = this.latch;
      if (parent != null) {
        parent.set();
      }
    }
  }

  final void complete(boolean cancelled) {
    this.succeed(cancelled);
    this.notifyHandler();
  }

  final void completeWithError(boolean cancelled, SystemException2 error) {
    this.cancelled = cancelled;
    this.error = error;
    synchronized (this.monitor) {
      this.done = true;
      EventWaitHandle a = this.latch;
      if (a != null) {
        a.set();
      }
    }
    this.notifyHandler();
  }

  /**
   * Sets notified only when a handler exists, so with no handler a later call can still notify.
   * notifyHandler, by contrast, marks notified even when there is no handler.
   */
  protected final void tryNotify() {
    if (!this.notified) {
      CompletionHandler handler = this.handler;
      if (handler != null) {
        this.notified = true;
        handler.onComplete(this);
      }
    }
  }

  final void signal() {
    if (!this.isCompleted()) {
      this.getAwaiter().waitOne();
    }
  }

  /**
   * Prepares the instance for reuse by clearing notified, so the next completion notifies again.
   * The handler and attachment are kept.
   */
  protected final void reset() {
    this.notified = false;
    this.error = null;
    synchronized (this.monitor) {
      this.done = false;
      EventWaitHandle parent = this.latch;
      if (parent != null) {
        parent.reset();
      }
    }
  }

  private void notifyHandler() {
    if (this.notified) {
      return;
    }
    this.notified = true;
    if (this.handler == null) {
      return;
    }
    this.handler.onComplete(this);
  }

  /**
   * A matcher returning true takes responsibility for completing the Deferred later. Returning
   * false means the work already finished, so it is completed at once with the flag set to true,
   * and a thrown SystemException2 completes it with that error and the same flag.
   */
  public static void execute(MatchHandler matcher, CompletionHandler handler) {
    Deferred stream = new Deferred(handler);
    try {
      if (!matcher.matches(stream)) {
        stream.complete(true);
      }
    }
    catch (SystemException2 err) {
      stream.completeWithError(true, err);
    }
  }

  /**
   * The caller must already hold the lock: UnlockAfter releases it when the work goes pending, and
   * LockedCompletion takes it back around the handler.
   */
  public static void executeLocked(ReentrantLock lock, MatchHandler matcher, CompletionHandler handler) {
    MatchHandler matchHandler = new UnlockAfter(matcher, lock);
    CompletionHandler completionHandler = new LockedCompletion(lock, handler);
    execute(matchHandler, completionHandler);
  }
}
