/*
 * Abstract observer base on Node2 whose notification methods form a chain. onChanged calls
 * onChange, which calls notify, then forwardEvent, then handle, which does nothing. An override of
 * any link ends the chain there unless it calls super.
 */
package app.core.array;

import a.a.a.x5.b.a.array.DefaultHolder;
import app.fax.tasks.Node2;

/**
 * Receives the change notifications of an observable object; kept in the object's listener list.
 * The notification goes by several names in the library; each name leads to the next, so a
 * subclass overrides the one name its callers use and every name reaches it. T names the kind of
 * event data the observer expects.
 */
public abstract class ChangeObserver<T> extends Node2 {
    /**
     * Entry point of the chain; the sender and the event object pass through every link unchanged.
     */
    public void onChanged(Object sender, DefaultHolder e) {
        onChange(sender, e);
    }

    public void onChange(Object sender, DefaultHolder e) {
        notify(sender, e);
    }

    /**
     * This overload takes two arguments, so it does not clash with the final no-argument notify of
     * Object.
     */
    public void notify(Object sender, DefaultHolder e) {
        forwardEvent(sender, e);
    }

    public void forwardEvent(Object sender, DefaultHolder e) {
        handle(sender, e);
    }

    /** The last name: an observer that overrides none of them ignores the notification. */
    public void handle(Object sender, DefaultHolder e) {
    }

    /** Names the handler (class name unless a subclass tells more). */
    public String getDescription() {
        return getClass().getName();
    }
}
