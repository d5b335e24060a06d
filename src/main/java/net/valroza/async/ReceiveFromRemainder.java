/*
 * Scheduled by runReceiveFrom while bytes remain; executing it reruns runReceiveFrom on the same
 * runner, keeping the running total.
 */
package net.valroza.async;

final class ReceiveFromRemainder extends AsyncSocket.SocketOperation {

    private AsyncSocket.OperationRunner runner;

    ReceiveFromRemainder(AsyncSocket.OperationRunner runner) {
        super();
        this.runner = runner;
    }

    @Override
    public final void execute() {
        runner.runReceiveFrom();
    }
}
