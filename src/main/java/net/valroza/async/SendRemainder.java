/*
 * Scheduled by runSend while bytes remain; executing it reruns runSend on the same runner, keeping
 * its total.
 */
package net.valroza.async;

final class SendRemainder extends AsyncSocket.SocketOperation {

    private AsyncSocket.OperationRunner runner;

    SendRemainder(AsyncSocket.OperationRunner runner) {
        super();
        this.runner = runner;
    }

    @Override
    public final void execute() {
        runner.runSend();
    }
}
