/*
 * Adapts an AsyncSocket.SocketOperation to the AsyncJob that JobScheduler.schedule accepts;
 * executing the job runs the operation's execute.
 */
package net.valroza.async;

import com.app.port.runtime.clr.system.jobs.AsyncJob;
import app.fax.tasks.ActionNode;

final class CompletionWrapper extends AsyncJob {

    private AsyncSocket.SocketOperation operation;

    CompletionWrapper(AsyncSocket.SocketOperation operation, Object owner, ActionNode callback, Object state) {
        super(owner, callback, state);
        this.operation = operation;
    }

    @Override
    public final void execute() {
        operation.execute();
    }
}
