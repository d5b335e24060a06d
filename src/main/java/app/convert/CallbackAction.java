/*
 * Asynchronous operation that, when run, hands its stored handler to its dispatcher; the context,
 * target and state go to the AsyncOperation base.
 */
package app.convert;

import app.util.support.codec.tasks.AsyncOperation;

final class CallbackAction extends AsyncOperation {
    private Dispatcher dispatcher;
    private Awaitable handler;

    CallbackAction(Dispatcher focalPoint, DeferredValue context, Dispatcher targetContext, Object state, Awaitable runnable) {
        super(context, targetContext, state);
        this.dispatcher = focalPoint;
        this.handler = runnable;
    }

    @Override
    public final void run() {
        this.dispatcher.handle(this.handler);
    }
}
