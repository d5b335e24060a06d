package app.collections3;

import java.util.ArrayDeque;
import java.util.Iterator;

/** A first-in first-out queue. */
public class ObjectQueue<T> implements ICollection<T> {
    private final ArrayDeque<T> items = new ArrayDeque<T>();

    public void enqueue(T item) {
        items.addLast(item);
    }

    public T dequeue() {
        if (items.isEmpty()) {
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
