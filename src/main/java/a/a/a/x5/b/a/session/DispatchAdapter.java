/*
 * Action node that hands each result it is run with to Dispatcher.dispatch.
 */
package a.a.a.x5.b.a.session;

import app.fax.tasks.ActionNode;
import app.fax.tasks.Result;

final class DispatchAdapter extends ActionNode {
  @Override
  public final void run(Result task) {
    Dispatcher.dispatch(task);
  }
}
