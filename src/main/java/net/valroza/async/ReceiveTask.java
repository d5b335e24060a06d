/*
 * Adapts a runner to the SocketOperation hook: each call to execute calls the runner's runReceive.
 */
package net.valroza.async;

/**
 * Runs the runner's receive pass of a queued receive (mode 2). The owner argument is not kept.
 */
final class ReceiveTask extends AsyncSocket.SocketOperation {

    private AsyncSocket.OperationRunner runner;

    ReceiveTask(AsyncSocket.PendingOperation owner, AsyncSocket.OperationRunner runner) {
        super();
        this.runner = runner;
    }

    @Override
    public final void execute() {
        runner.runReceive();
    }
}
