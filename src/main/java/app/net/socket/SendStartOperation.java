/*
 * Started by beginSend when its entry is the only queued send; execute runs that entry's sendStep.
 */
package app.net.socket;

/**
 * Starts the first queued send.
 */
final class SendStartOperation extends AsyncSocket.Operation {
    private AsyncSocket.Step step;

    SendStartOperation(AsyncSocket owner, AsyncSocket.Step step){
        this.step = step;
    }

    @Override
    public final void execute() {
        step.sendStep();
    }
}
