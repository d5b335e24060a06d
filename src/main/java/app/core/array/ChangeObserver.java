package app.core.array;

import a.a.a.x5.b.a.array.DefaultHolder;
import app.fax.tasks.Node2;

/**
 * Receives the change notifications of an observable object; kept in the object's listener list.
 */
public abstract class ChangeObserver extends Node2 {
    public abstract void onChanged(Object sender, DefaultHolder e);
}
