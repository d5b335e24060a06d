/*
 * Built by invokeCallbacks to run the next queued send once the previous send completes; the owner
 * is not kept.
 */
package app.net.socket;

/**
 * Runs the next queued send.
 */
final class SendQueuedOperation extends AsyncSocket.Operation {
    private AsyncSocket.Step step;

    SendQueuedOperation(AsyncSocket.AsyncResult owner, AsyncSocket.Step step) {
        this.step = step;
    }

    @Override
    public final void execute() {
        step.sendStep();
    }
}
