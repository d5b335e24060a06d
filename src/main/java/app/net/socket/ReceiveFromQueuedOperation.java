/*
 * Built by AsyncResult.invokeCallbacks for the next queued receive-from; execute runs its Step,
 * and the owner is not kept.
 */
package app.net.socket;

/**
 * Runs the next queued receive-from.
 */
final class ReceiveFromQueuedOperation extends AsyncSocket.Operation {
    private AsyncSocket.Step step;

    ReceiveFromQueuedOperation(AsyncSocket.AsyncResult owner, AsyncSocket.Step step) {
        this.step = step;
    }

    @Override
    public final void execute() {
        step.receiveFromStep();
    }
}
