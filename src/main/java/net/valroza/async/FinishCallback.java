/*
 * Job submitted by PendingOperation.finish for each entry in a disposed socket's queue; executing
 * it calls finish on the second constructor argument.
 */
package net.valroza.async;

import app.util.thread.Job;

final class FinishCallback extends Job {

    private AsyncSocket.PendingOperation owner;

    FinishCallback(AsyncSocket.PendingOperation owner, AsyncSocket.PendingOperation parameter) {
        super();
        this.owner = parameter;
    }

    @Override
    public final void execute(Object state) {
        owner.finish();
    }
}
