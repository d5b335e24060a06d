/*
 * Holds three values fixed at construction and readable through getters; subclasses supply
 * execute, which TaskQueue.submit calls once on a new thread.
 */
package app.fax.tasks;

import app.base.ObjectBase;

/**
 * Work that TaskQueue runs: its arguments, and the action and skip values it was created with.
 */
public abstract class ActionBase {
    private final ObjectBase args;
    private final ActionNode actionTest;
    private final Object actionSkip;

    protected ActionBase(ObjectBase args, ActionNode actionTest, Object actionSkip) {
        this.args = args;
        this.actionTest = actionTest;
        this.actionSkip = actionSkip;
    }

    public ObjectBase getArgs() {
        return this.args;
    }

    public ActionNode getActionTest() {
        return this.actionTest;
    }

    public Object getActionSkip() {
        return this.actionSkip;
    }

    /**
     * Runs on TaskQueue's worker thread; an exception thrown here still marks the Result
     * completed, because submit finishes it in a finally block.
     */
    public abstract void execute();
}
