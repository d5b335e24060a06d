/*
 * Relays one notification to each observer held in an ObserverRegistry. FilteredStream.initialize
 * reaches this class through its observerRoot field.
 */
package app.pdf.stream;

import java.util.Iterator;

final class ObserverNotifier extends Observer2 {
    private ObserverRegistry registry;

    ObserverNotifier(ObserverRegistry registry) {
        this.registry = registry;
    }

    // Forwards the notification to every registered observer
    @Override
    public final void notifyObservers() {
        Iterator iterator = this.registry.items.iterator();

        while (iterator.hasNext()) {
            Observer2 observer = (Observer2) iterator.next();
            observer.notifyObservers();
        }

    }
}
