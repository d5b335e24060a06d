/*
 * Adapts a runner to the SocketOperation hook: each call to execute calls the runner's
 * runReceiveFrom.
 */
package net.valroza.async;

/**
 * Runs the runner's endpoint pass of a queued send-to (mode 5). The owner argument is not kept.
 */
final class SendToTask extends AsyncSocket.SocketOperation {

    private AsyncSocket.OperationRunner runner;

    SendToTask(AsyncSocket.PendingOperation owner, AsyncSocket.OperationRunner runner) {
        super();
        this.runner = runner;
    }

    @Override
    public final void execute() {
        runner.runReceiveFrom();
    }
}
