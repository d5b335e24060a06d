/*
 * Adapts a runner to the SocketOperation hook: each call to execute calls the runner's runSend.
 */
package net.valroza.async;

/**
 * Runs the runner's send pass of a queued send (mode 4). The owner argument is not kept.
 */
final class SendTask extends AsyncSocket.SocketOperation {

    private AsyncSocket.OperationRunner runner;

    SendTask(AsyncSocket.PendingOperation owner, AsyncSocket.OperationRunner runner) {
        super();
        this.runner = runner;
    }

    @Override
    public final void execute() {
        runner.runSend();
    }
}
