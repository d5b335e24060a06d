package app.fax.tasks;

import app.util.thread.WaitHandle;

/**
 * Handle to submitted work: completion state, a wait handle and a payload.
 */
public interface Result {

    WaitHandle getLayout();

    boolean isCompleted();

    Object getPayload();
}
