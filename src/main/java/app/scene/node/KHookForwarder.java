/*
 * The observer stored as Composite2.listener3. Each notification is passed to every observer in
 * its KHookSet, which is Composite2.listeners.
 */
package app.scene.node;

import app.core.array.ChangeObserver;
import a.a.a.x5.b.a.array.DefaultHolder;

final class KHookForwarder extends ChangeObserver
{
    private KHookSet hooks;

    KHookForwarder(KHookSet hooks)
    {
        this.hooks = hooks;
    }

    @Override
    public final void onChanged(Object sender, DefaultHolder e2)
    {
        for (ChangeObserver hook : hooks.items)
        {
            hook.onChanged(sender, e2);
        }
    }
}
