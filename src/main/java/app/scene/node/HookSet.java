/*
 * An observer list whose constructor installs a HookForwarder as the node's listener, so
 * Node2.notifyListeners reaches this list.
 */
package app.scene.node;

import app.core.array.ChangeObserver;
import app.fax.tasks.ObjectList;

final class HookSet extends ObjectList<ChangeObserver>
{
    private Node2 node;

    HookSet(Node2 node)
    {
        this.node = node;
        this.node.listener = new HookForwarder(this);
    }
}
