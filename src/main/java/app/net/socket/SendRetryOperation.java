/*
 * Scheduled by sendStep while bytes remain, it reruns the same Step to send the rest.
 */
package app.net.socket;

/**
 * Continues a partially completed send.
 */
final class SendRetryOperation extends AsyncSocket.Operation {
    private AsyncSocket.Step step;

    SendRetryOperation(AsyncSocket.Step step) {
        this.step = step;
    }

    @Override
    public final void execute() {
        step.sendStep();
    }
}
