/*
 * Carries out an AsyncOperation synchronously and returns an AsyncResult that is already complete
 * when the caller gets it.
 */
package app.util.support.codec.async;

import app.async.AsyncResult;
import app.convert.Awaitable;
import app.convert.DeferredValue;
import app.util.support.codec.tasks.AsyncOperation;

/**
 * Runs an operation on the calling thread and hands back its completed result; a failure is kept
 * in the operation's value (when it has one) for the end call to rethrow, and the dispatcher is
 * told of completion either way.
 */
public final class TaskRunner {

    private TaskRunner() {
    }

    public static Awaitable run(AsyncOperation operation) {
        AsyncResult result = new AsyncResult(operation);
        try {
            // The work runs on the calling thread, so run returns only after it finishes.
            operation.run();
        } catch (RuntimeException e) {
            DeferredValue value = operation.getContext();
            // Without a DeferredValue there is nowhere to keep the failure, so it propagates and
            // the result is never completed.
            if (value == null) {
                throw e;
            }
            value.setException(e);
        }
        // Reached on success and on a recorded failure alike.
        result.complete();
        return result;
    }
}
