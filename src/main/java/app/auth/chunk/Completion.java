/*
 * Adds a value slot to Deferred: the value is set and completion signalled in one call, and
 * getState reads back through Deferred's result rather than a field here.
 */
package app.auth.chunk;

import app.convert.Dispatcher;

/**
 * The pending result of HttpRequest's request-stream and response callbacks: the state is the
 * request, and complete(value) finishes it with the stream, or with the error a failed callback hands in.
 */
class Completion extends Deferred {
  private java.lang.Object value;

  Completion(Dispatcher callback, java.lang.Object state) {
    super(callback, state);
  }

  final java.lang.Object getState() {
    return getResult();
  }

  final java.lang.Object getValue() {
    return this.value;
  }

  final void complete(java.lang.Object value) {
    // The value is stored before complete(false) runs, so anything reacting to completion can
    // already read it.
    this.value = value;
    complete(false);
  }
}
