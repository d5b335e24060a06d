/*
 * Scheduled by sendToStep while bytes remain, it reruns the same Step to send the remainder.
 */
package app.net.socket;

/**
 * Continues a partially completed send-to.
 */
final class SendToRetryOperation extends AsyncSocket.Operation {
    private AsyncSocket.Step step;

    SendToRetryOperation(AsyncSocket.Step step) {
        this.step = step;
    }

    @Override
    public final void execute() {
        step.sendToStep();
    }
}
