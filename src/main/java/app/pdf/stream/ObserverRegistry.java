/*
 * Observer list for one FilteredStream. Its constructor installs an ObserverNotifier as that
 * stream's observerRoot.
 */
package app.pdf.stream;

import app.value.ObserverList;

final class ObserverRegistry extends ObserverList<Observer2> {
    private FilteredStream stream;

    ObserverRegistry(FilteredStream stream) {
        this.stream = stream;
        this.stream.observerRoot = new ObserverNotifier(this);
    }
}
