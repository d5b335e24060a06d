/*
 * Adapts an ActionNode to ResponseHandler, running the action with the task it was built for.
 */
package a.a.a.x5.b.a.session;

import app.fax.tasks.ActionNode;

final class CompletionForwarder extends ResponseHandler {
  private CompletableTask owner;
  private ActionNode handler;

  CompletionForwarder(CompletableTask task, ActionNode action) {
    this.owner = task;
    this.handler = action;
  }

  /**
   * The argument is ignored in favour of the stored owner; a null handler makes this a no-op.
   */
  @Override
  public final void onResponse(CompletableTask task) {
    if (this.handler != null) {
      this.handler.run(this.owner);
    }
  }
}
