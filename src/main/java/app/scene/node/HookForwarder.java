/*
 * The observer Node2 holds as its listener. Each notification is passed in turn to every observer
 * in its HookSet.
 */
package app.scene.node;

import app.core.array.ChangeObserver;
import a.a.a.x5.b.a.array.DefaultHolder;

final class HookForwarder extends ChangeObserver
{
    private HookSet hooks;

    HookForwarder(HookSet hooks)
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
