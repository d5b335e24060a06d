/*
 * Started by beginReceive when its entry is the only queued receive; execute runs that entry's
 * Step.
 */
package app.net.socket;

/**
 * Starts the first queued receive.
 */
final class ReceiveStartOperation extends AsyncSocket.Operation {
    private AsyncSocket.Step step;

    ReceiveStartOperation(AsyncSocket owner, AsyncSocket.Step step) {
        this.step = step;
    }

    @Override
    public final void execute() {
        step.receiveStep();
    }
}
