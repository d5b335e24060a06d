/*
 * Built by invokeCallbacks for the next queued send-to; execute runs its Step, and the owner is
 * not kept.
 */
package app.net.socket;

/**
 * Runs the next queued send-to.
 */
final class SendToQueuedOperation extends AsyncSocket.Operation {
    private AsyncSocket.Step step;

    SendToQueuedOperation(AsyncSocket.AsyncResult owner, AsyncSocket.Step step) {
        this.step = step;
    }

    @Override
    public final void execute() {
        step.sendToStep();
    }
}
