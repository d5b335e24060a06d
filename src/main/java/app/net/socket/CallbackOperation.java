/*
 * Adapts an AsyncSocket.Operation to the AsyncOperation base so TaskRunner can run it. The task,
 * callback and state go to the base constructor, and execute forwards to the wrapped operation.
 */
package app.net.socket;

import app.convert.DeferredValue;
import app.convert.Dispatcher;
import app.util.support.codec.tasks.AsyncOperation;

/**
 * Async operation that runs a socket operation's execute().
 */
final class CallbackOperation extends AsyncOperation {
    private AsyncSocket.Operation operation;

    CallbackOperation(AsyncSocket.Operation operation, DeferredValue task
            , Dispatcher callback, Object transport) {
        super(task, callback, transport);
        this.operation = operation;
    }

    @Override
    public final void execute() {
        operation.execute();
    }
}
