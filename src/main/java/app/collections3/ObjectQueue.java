/*
 * Implements a first-in first-out queue over an ArrayDeque. enqueue adds at the tail, dequeue and
 * peek read the head, and iteration runs from head to tail.
 */
package app.collections3;

import java.util.ArrayDeque;
import java.util.Iterator;

/** A first-in first-out queue. */
public class ObjectQueue<T> implements ICollection<T> {
    private final ArrayDeque<T> items;

    public ObjectQueue() {
        this.items = new ArrayDeque<T>();
    }

    /** An empty queue with room for capacity items before it grows. */
    public ObjectQueue(int capacity) {
        // A capacity of 0 or less is raised to 1.
        this.items = new ArrayDeque<T>(Math.max(capacity, 1));
    }

    /** The items, first to last, in array (or a new array of its type when it is too small). */
    public <E> E[] toArray(E[] array) {
        return items.toArray(array);
    }

    public void enqueue(T item) {
        // ArrayDeque refuses null, so enqueuing null throws NullPointerException.
        items.addLast(item);
    }

    public T dequeue() {
        if (items.isEmpty()) {
            // An empty queue throws InvalidOperationException here instead of ArrayDeque's own
            // exception.
            throw new app.convert.InvalidOperationException("Queue empty.");
        }
        return items.removeFirst();
    }

    public T peek() {
        if (items.isEmpty()) {
            throw new app.convert.InvalidOperationException("Queue empty.");
        }
        return items.peekFirst();
    }

    @Override
    public int size() {
        return items.size();
    }

    public void clear() {
        items.clear();
    }

    @Override
    public Iterator<T> iterator() {
        return items.iterator();
    }
}
