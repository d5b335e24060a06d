package app.fax.tasks;

import app.base.ObjectBase;

/// <summary>
/// Represents action task.
/// </summary>
final class ActionTask extends ActionBase {
    /**
     * Runs the owner node with the Result that was passed in as actionFinish.
     */
    @Override
    public final void execute() {
        owner.run(task);
    }

    //stores owner invoker
    private ActionNode owner;
    private Result task;

    /// <summary>
    /// Ctor
    /// </summary>
    /// <param name="owner">Owner</param>
    /// <param name="args">Task arg</param>
    /// <param name="actionTest">Action test</param>
    /// <param name="actionSkip">Action skip</param>
    /// <param name="actionFinish">Action finish</param>
    ActionTask(ActionNode owner, ObjectBase args, ActionNode actionTest, Object actionSkip, Result actionFinish) {
        // args, actionTest and actionSkip go to ActionBase; this class keeps only the owner and
        // the result.
        super(args, actionTest, actionSkip);
        this.owner = owner;
        this.task = actionFinish;
    }
}
