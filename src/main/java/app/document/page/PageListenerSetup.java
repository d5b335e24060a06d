package app.document.page;

import app.fax.tasks.Handler2;
import app.fax.tasks.ObjectList;

/**
 * Collection of page event handlers.
 * Installs a broadcaster on the page that notifies every handler.
 */
final class PageListenerSetup extends ObjectList<Handler2> {

    private Page page;

    /**
     * Replaces the page's listener, so every event raised on the page reaches each handler held in
     * this list.
     */
    PageListenerSetup(Page target) {
        this.page = target;

        // Set up broadcasting to all listeners
        target.listener = new ObserverBroadcast(this);
    }
}
