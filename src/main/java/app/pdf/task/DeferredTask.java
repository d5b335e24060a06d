/*
 * Carries one asynchronous result: listener, tag and payload come from the TaskSpec, and
 * complete() marks it done, wakes any wait handle already handed out, then calls the listener with
 * this task.
 */
package app.pdf.task;

import app.fax.tasks.ActionNode;
import app.fax.tasks.Result;
import app.pdf.taskspec.TaskSpec;
import app.util.thread.AutoResetEvent;
import app.util.thread.WaitHandle;

public class DeferredTask implements Result {
    private AutoResetEvent resource;
    private boolean completed;
    private ActionNode listener;
    private Object tag;
    private Object payload;

    public DeferredTask(TaskSpec spec) {
        this.listener = spec.getListener();
        this.tag = spec.getTag();
        this.payload = spec.getPayload();
    }

    /**
     * Created lazily under the lock with the current completed state, so a handle requested after
     * completion starts signalled and one requested before is signalled by complete().
     */
    @Override
    public WaitHandle getWaitHandle() {
        synchronized (this) {
            if (this.resource == null) {
                this.resource = new AutoResetEvent(this.completed);
            }
        }
        return this.resource;
    }

    @Override
    public Object getPayload() {
        return tag;
    }

    public void complete() {
        synchronized (this) {
            completed = true;
            if (resource != null) {
                resource.signal();
            }
        }

        // The listener runs after the lock is released.
        ActionNode listener = this.listener;
        if (listener != null) {
            listener.run(this);
        }
    }

    @Override
    public boolean isCompleted() {
        return completed;
    }
}
