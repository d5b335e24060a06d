/*
 * Forwards each visited value and its state, in list order, to every listener currently held in
 * the given ListenerChain, letting a single listener slot feed many listeners.
 */
package a.a.a.x5.b.a.asn1;

import a.a.a.x5.b.a.array.DefaultHolder;

import java.util.Iterator;

final class BroadcastListener extends ObjectChain.Listener {
  BroadcastListener(ListenerChain listeners) {
    this.listeners = listeners;
  }

  @Override
  public final void visit(Object value, DefaultHolder state) {
    for(Iterator iter = listeners.items.iterator(); iter.hasNext();) {
      ObjectChain.Listener listener = (ObjectChain.Listener)iter.next();
      listener.visit(value, state);
    }
  }

  private ListenerChain listeners;
}
