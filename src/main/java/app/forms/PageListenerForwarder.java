/*
 * PageListener that passes one apply call to every listener in its owning PageListenerList, in
 * iteration order, with the same page.
 */
package app.forms;

import java.util.Iterator;

final class PageListenerForwarder extends PageContentWriter.PageListener {

    private PageListenerList owner;

    PageListenerForwarder(PageListenerList owner) {
        this.owner = owner;
    }

    @Override
    public final void apply(PageContentWriter v) {
        PageContentWriter.PageListener listener;

        // The update clause calls apply on each listener after next() has fetched it.
        for (Iterator<PageContentWriter.PageListener> iterator = owner.items.iterator(); iterator.hasNext(); listener.apply(v))
            listener = iterator.next();

    }
}
