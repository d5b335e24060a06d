/*
 * Started by PendingOperation.finish when the next queued operation has mode 3; executing it calls
 * runReceiveMessage once on the given runner.
 */
package net.valroza.async;

final class ReceiveMessageRemainder extends AsyncSocket.SocketOperation {

    private AsyncSocket.OperationRunner runner;

    ReceiveMessageRemainder(AsyncSocket.PendingOperation owner, AsyncSocket.OperationRunner runner) {
        super();
        this.runner = runner;
    }

    @Override
    public final void execute() {
        runner.runReceiveMessage();
    }
}
