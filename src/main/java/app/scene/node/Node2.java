package app.scene.node;

import app.core.array.ChangeObserver;
import a.a.a.x5.b.a.array.DefaultHolder;

public abstract class Node2
{
    /**
     * Installed by HookSet during construction. notifyListeners does nothing while it is null.
     */
    ChangeObserver listener;

    public Node2()
    {
        // the hook set installs its forwarder as this node's listener
        new HookSet(this);
    }

    public abstract int getKind();

    public final void notifyListeners()
    {
        if (listener != null)
        {
            listener.onChanged(this, DefaultHolder.INSTANCE);
        }
    }
}
