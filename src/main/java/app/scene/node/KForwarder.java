/*
 * The observer that Composite2.create subscribes to its delegate. On any delegate change it first
 * runs the node's listener3 hooks and then Node2's own listener, passing the node as sender.
 */
package app.scene.node;

import app.core.array.ChangeObserver;
import a.a.a.x5.b.a.array.DefaultHolder;

final class KForwarder extends ChangeObserver
{
    private Composite2 node;

    KForwarder(Composite2 node)
    {
        this.node = node;
    }

    @Override
    public final void onChanged(Object sender, DefaultHolder e2)
    {
        if (node.listener3 != null)
        {
            node.listener3.onChanged(node, DefaultHolder.INSTANCE);
        }

        node.notifyListeners();
    }
}
