/*
 * PageListenerSetup installs this handler as a Page's listener. It passes each event on to every
 * handler held in that setup's items, in iteration order.
 */
package app.document.page;

import app.fax.tasks.Handler2;
import app.fax.tasks.NamedToken;

import java.util.Iterator;

/**
 * Broadcasts events to multiple registered handlers.
 * Implements observer notification pattern.
 */
final class ObserverBroadcast extends Handler2 {

    private PageListenerSetup setup;

    ObserverBroadcast(PageListenerSetup setup) {
        this.setup = setup;
    }

    @Override
    public final void process(Object sender, NamedToken arg2) {
        // Delivery is synchronous and unguarded, so a handler's exception reaches the notifying
        // page and skips later handlers.
        for (Iterator i = setup.items.iterator(); i.hasNext(); ) {
            Handler2 handler = (Handler2) i.next();
            handler.process(sender, arg2);
        }
    }
}
