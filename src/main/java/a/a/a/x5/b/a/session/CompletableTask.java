/*
 * Tracks the outcome of one operation: a completion flag and a lazily made wait handle guarded by
 * a private lock, plus a retryable flag, an error and a callback notified once. execute starts an
 * operation with a fresh task. complete, fail and setCompleted mark it done and signal any handle,
 * so callers blocked in flush or isReadyFor wake. reset undoes all of that for reuse.
 */
package a.a.a.x5.b.a.session;

import app.convert.EncodingException;
import app.fax.tasks.ActionNode;
import app.fax.tasks.Result;
import app.util.thread.AutoResetEvent;
import app.util.thread.WaitHandle;

class CompletableTask implements Result {
   private Object attachment;
   private boolean retryable;
   private AutoResetEvent context;
   private EncodingException error;
   private boolean notified;
   private ResponseHandler callback;
   private boolean completed;
   private final Object lock;
   
   /**
    * Private, so only execute calls it; the callback receives the task itself.
    */
   private CompletableTask(ResponseHandler callback) {
      this.lock = new Object();
      this.callback = callback;
   }
   
   /**
    * Wraps the action in a CompletionForwarder so the action runs with this task once it finishes.
    */
   protected CompletableTask(ActionNode action, Object attachment) {
      this.lock = new Object();
      this.attachment = attachment;
      this.callback = new CompletionForwarder(this, action);
   }
   
   /**
    * A start result of false means the operation already finished; that path and a thrown
    * EncodingException both mark the task retryable.
    */
   public static void execute(Operation operation, ResponseHandler callback) {
      CompletableTask task = new CompletableTask(callback);

      try {
         if (!operation.start(task)) {
            task.complete(true);
         }
      } catch (EncodingException error) {
         task.fail(true, error);
      }
   }
   
   // Notifies the callback at most once until the next reset.
   private void finish() {
      if (this.notified) return;
      this.notified = true;
      if (this.callback == null) return;
      this.callback.onResponse(this);
   }
   
   @Override
   public WaitHandle getWaitHandle() {
      // The handle is created under the lock with the current completion state, so a handle
      // requested after completion starts signaled and its waiters return at once.
      synchronized(this.lock) {
         if (this.context == null) {
            this.context = new AutoResetEvent(this.completed);
         }
         return this.context;
      }
   }
   
   @Override
   public Object getPayload() {
      return this.attachment;
   }
   
   public final boolean isRetryable() {
      return this.retryable;
   }
   
   /**
    * notified and error are cleared outside the lock; only the flag and the handle signal change
    * under it.
    */
   protected final void reset() {
      this.notified = false;
      this.error = null;
      synchronized(this.lock) {
         this.completed = false;
         if (this.context != null) {
            this.context.clearSignal();
         }

      }
   }
   
   final void complete(boolean retryable) {
      this.setCompleted(retryable);
      this.finish();
   }
   
   final void fail(boolean retryable, EncodingException error) {
      this.retryable = retryable;
      this.error = error;
      synchronized(this.lock) {
         this.completed = true;
         if (this.context != null) {
            this.context.signal();
         }

      }
      this.finish();
   }
   
   /**
    * Returns true at once when completed; otherwise waits up to timeout on the handle and returns
    * what the wait reports.
    */
   final boolean isReadyFor(int timeout, boolean flag) {
      if (this.isCompleted()) {
         return true;
      } else {
         WaitHandle handle = this.getWaitHandle();
         return handle.waitOne(timeout);
      }
   }
   
   /**
    * Unlike finish, leaves notified unset when there is no callback.
    */
   protected final void finishIfPending() {
      if (this.notified) return;
      if (this.callback == null) return;
      this.notified = true;
      this.callback.onResponse(this);
   }
   
   @Override
   public boolean isCompleted() {
      synchronized(this.lock) {
         return this.completed;
      }
   }
   
   protected final void setCompleted(boolean retryable) {
      this.retryable = retryable;
      this.error = null;
      synchronized(this.lock) {
         this.completed = true;
         if (this.context != null) {
            this.context.signal();
         }
      }
   }
   
   /**
    * Blocks until complete, fail or setCompleted signals the handle, or returns at once if already
    * done.
    */
   final void flush() {
      if (this.isCompleted()) {
         return;
      }
      WaitHandle handle = this.getWaitHandle();
      handle.await();
   }
   
   final EncodingException getError() {
      return this.error;
   }
   
   final boolean hasError() {
      return this.error != null;
   }
}
