/*
 * Holds at most one listener, in a package-visible field that others set. report is final, so a
 * subclass cannot change that a null listener turns a report into a no-op.
 */
package a.a.a.x5.b.a.asn1;

import a.a.a.x5.b.a.array.DefaultHolder;

/**
 * A source of values that reports each value to its listener (ListenerChain installs a
 * BroadcastListener that passes it on to every listener of the chain).
 */
class ObjectChain {
  Listener listener;

  /** Reports value, with the caller's state, to the listener if one is set. */
  final void report(Object value, DefaultHolder state) {
    if (this.listener != null) {
      this.listener.visit(value, state);
    }
  }

  abstract static class Listener extends app.fax.tasks.Node2 {
    public abstract void visit(Object value, DefaultHolder state);
  }
}
