/*
 * Handler that forwards each event, with its sender and token, to every handler in the owning
 * Initializer's items.
 */
package app.document.page;

import app.fax.tasks.Handler2;
import app.fax.tasks.NamedToken;

import java.util.Iterator;

final class ListenerBroadcast extends Handler2 {
    private Initializer owner;

    ListenerBroadcast(Initializer initializer) {
        this.owner = initializer;
    }

    @Override
    public final void process(Object sender, NamedToken arg2) {
        // Calls run synchronously and are not caught, so an exception from one handler stops
        // delivery to the rest.
        for (Iterator iterator = owner.items.iterator(); iterator.hasNext(); ) {
            Handler2 handler = (Handler2) iterator.next();
            handler.process(sender, arg2);
        }
    }
}
