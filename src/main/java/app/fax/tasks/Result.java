/*
 * Handle to asynchronous work that exposes a wait handle, a completion flag and a payload.
 */
package app.fax.tasks;

import app.util.thread.WaitHandle;

public interface Result {

    WaitHandle getWaitHandle();

    boolean isCompleted();

    Object getPayload();
}
