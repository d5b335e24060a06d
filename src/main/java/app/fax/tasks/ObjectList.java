/*
 * Keeps an ordered list of nodes, with synchronized add, replace and remove operations. Its
 * backing list hands out iterators over a copy, so callers can walk it while it changes.
 */
package app.fax.tasks;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class ObjectList<T extends Node2> {
    public final ArrayList<T> items = new SnapshotList<T>();

    public final synchronized boolean isEmpty() {
        return items.isEmpty();
    }

    /**
     * After this call the list holds exactly one element, the one passed in.
     */
    public final synchronized void replaceWith(Node2 documentText) {
        items.clear();
        items.add((T) documentText);
    }

    public final synchronized void append(Node2 documentText) {
        items.add((T) documentText);
    }

    /** Subscribes a listener (event +=), as append does. */
    public final void addListener(Node2 listener) {
        append(listener);
    }

    /** Unsubscribes a listener (event -=), as removeElement does. */
    public final void removeListener(Node2 listener) {
        removeElement(listener);
    }

    /**
     * A non-null key removes only the last item with an equal key and then returns. With no key
     * match, or a null key, the element is removed by equality.
     */
    public final synchronized void removeElement(Node2 element) {
        final String key = element.getKey();
        if (key != null) {
            for (int index = items.size() - 1; index >= 0; index--) {
                if (key.equals(items.get(index).getKey())) {
                    items.remove(index);
                    return;
                }
            }
        }

        items.remove(element);
    }

    public static final class SnapshotList<T> extends ArrayList<T> {

        @Override
        public final Iterator<T> iterator() {
            // Iterating a snapshot means a for-each loop sees the contents as of its start, and
            // adds or removes during the loop do not disturb it.
            return new ArrayList<T>(this).iterator();
        }
    }
}
