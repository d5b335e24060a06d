/*
 * Completion handler that forwards the owning Deferred, not the context it receives, to a
 * dispatcher; without a dispatcher nothing happens.
 */
package app.auth.chunk;

import app.convert.Dispatcher;

final class DispatchCompletion extends CompletionHandler {
  private Deferred owner;

  private Dispatcher dispatcher;

  DispatchCompletion(Deferred o, Dispatcher dispatcher) {
    this.owner = o;
    this.dispatcher = dispatcher;
  }

  public final void onComplete(Deferred context) {
    Dispatcher dispatcher = this.dispatcher;
    if (dispatcher != null) {
      dispatcher.handle(this.owner);
    }
  }
}
