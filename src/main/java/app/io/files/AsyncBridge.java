/*
 * wrap runs the operation at once, so the Result it builds is already complete. A failure is
 * stored in the operation's DeferredValue rather than thrown; if there is no DeferredValue, it
 * propagates. finish then waits, which is a no-op for Completed, and lets the DeferredValue
 * rethrow, so a stored failure surfaces at finish, not at wrap.
 */
package app.io.files;

import app.convert.DeferredValue;
import app.fax.tasks.ActionNode;
import app.fax.tasks.Result;
import app.util.support.codec.tasks.AsyncOperation;
import app.util.thread.ManualResetEvent;
import app.util.thread.WaitHandle;

/**
 * Runs a stream's begin-operation on the calling thread (the stream's read and write states work
 * synchronously) and gives the caller its completed Result; the callback, if any, is then called
 * with that Result. finish waits for a Result and rethrows what the operation failed with.
 */
final class AsyncBridge {

    private AsyncBridge() {
    }

    static Result wrap(AsyncOperation operation) {
        try {
            operation.run();
        } catch (RuntimeException e) {
            DeferredValue value = operation.getContext();
            if (value == null) {
                throw e;
            }
            value.setException(e);
        }
        // Built even after a stored failure, so the caller always gets a Result and an ActionNode
        // callback always runs.
        Result result = new Completed(operation.getState());
        Object callback = operation.getCallback();
        // A callback of any other type is ignored.
        if (callback instanceof ActionNode) {
            ((ActionNode) callback).run(result);
        }
        return result;
    }

    static void finish(DeferredValue pending, Result asyncResult) {
        if (!asyncResult.isCompleted()) {
            asyncResult.getWaitHandle().await();
        }
        pending.rethrowIfError();
    }

    private static final class Completed implements Result {
        private final Object payload;
        /**
         * Created already signalled, so anyone waiting on the handle returns at once.
         */
        private final ManualResetEvent done = new ManualResetEvent(true);

        Completed(Object payload) {
            this.payload = payload;
        }

        @Override
        public WaitHandle getWaitHandle() {
            return this.done;
        }

        @Override
        public boolean isCompleted() {
            return true;
        }

        @Override
        public Object getPayload() {
            return this.payload;
        }
    }
}
