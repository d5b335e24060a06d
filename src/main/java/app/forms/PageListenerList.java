/*
 * Listener list for one page writer; constructing it installs a forwarder as the writer's
 * listener, replacing any earlier one.
 */
package app.forms;

import app.value.ListenerList;

final class PageListenerList extends ListenerList<PageContentWriter.PageListener> {

    private PageContentWriter target;

    PageListenerList(PageContentWriter target) {
        this.target = target;
        this.target.listener = new PageListenerForwarder(this);
    }

}
