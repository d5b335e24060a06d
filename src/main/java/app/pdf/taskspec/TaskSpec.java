/*
 * Bundles three values a deferred task is started with: the ActionNode to call back, a caller tag
 * and the work payload. All three are final and set once in the constructor. The getters return
 * the same references, with no null check and no copy.
 */
package app.pdf.taskspec;

import app.fax.tasks.ActionNode;

/**
 * What a deferred task is started with: the callback to run on completion, the caller's state
 * object (handed back as the result's payload) and the work's own payload.
 */
public class TaskSpec {
    private final ActionNode listener;
    private final Object tag;
    private final Object payload;

    public TaskSpec(ActionNode listener, Object tag, Object payload) {
        this.listener = listener;
        this.tag = tag;
        this.payload = payload;
    }

    public ActionNode getListener() {
        return listener;
    }

    public Object getTag() {
        return tag;
    }

    public Object getPayload() {
        return payload;
    }
}
