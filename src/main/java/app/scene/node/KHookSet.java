/*
 * The observer list behind Composite2.listeners. Constructing it installs a KHookForwarder as that
 * node's listener3.
 */
package app.scene.node;

import app.core.array.ChangeObserver;
import app.fax.tasks.ObjectList;

final class KHookSet extends ObjectList<ChangeObserver>
{
    private Composite2 node;

    KHookSet(Composite2 node)
    {
        this.node = node;
        this.node.listener3 = new KHookForwarder(this);
    }
}
