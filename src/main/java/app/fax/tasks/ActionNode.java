/*
 * Node whose schedule call wraps itself and a result into an ActionTask for the TaskQueue; running
 * that task calls run.
 */
package app.fax.tasks;


public abstract class ActionNode extends Node2 {
    public final Result schedule(Result task, ActionNode nod, Object state) {
        return TaskQueue.submit(new ActionTask(this, this, null, null, task));
    }

    public abstract void run(Result arg);
}
