package a.a.a.x5.b.a.asn1;

import app.fax.tasks.ObjectList;

/**
 * Creating one installs a broadcaster as the chain's only listener, replacing any listener set
 * before.
 */
final class ListenerChain extends ObjectList<ObjectChain.Listener> {

  ListenerChain(ObjectChain chain) {
    sourceChain = chain;
    // the chain reports to every listener held in this list
    sourceChain.listener = new BroadcastListener(this);
  }

  private ObjectChain sourceChain;
}
