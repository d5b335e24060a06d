/*
 * Adapts a runner to the SocketOperation hook: each call to execute calls the runner's runSend.
 */
package net.valroza.async;

/**
 * Runs the runner's send pass that beginSend starts at the head of its queue. The owner argument is not kept.
 */
final class BeginSendTask extends AsyncSocket.SocketOperation {

    private AsyncSocket.OperationRunner runner;

    BeginSendTask(AsyncSocket owner, AsyncSocket.OperationRunner runner) {
        super();
        this.runner = runner;
    }

    @Override
    public final void execute() {
        runner.runSend();
    }
}
