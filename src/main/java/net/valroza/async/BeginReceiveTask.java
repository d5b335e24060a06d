/*
 * Adapts a runner to the SocketOperation hook: each call to execute calls the runner's runReceive.
 */
package net.valroza.async;

/**
 * Runs the runner's receive pass that beginReceive starts at the head of its queue. The owner argument is not kept.
 */
final class BeginReceiveTask extends AsyncSocket.SocketOperation {

    private AsyncSocket.OperationRunner runner;

    BeginReceiveTask(AsyncSocket owner, AsyncSocket.OperationRunner runner) {
        super();
        this.runner = runner;
    }

    @Override
    public final void execute() {
        runner.runReceive();
    }
}
