/*
 * Implements a last-in first-out stack over an ArrayList whose last element is the top. push
 * appends, pop and peek use the last index, and an empty stack throws InvalidOperationException.
 * For example, pushing 1, 2 and 3 makes toArray give [3, 2, 1] and iteration yield 3, 2, 1.
 */
package app.collections3;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A last-in first-out stack. Enumeration and {@link #toArray(Object[])} run from the top of the stack
 * down to the bottom.
 */
public class Stack2<T> implements ICollection<T> {
    private final ArrayList<T> items = new ArrayList<T>();

    public void push(T item) {
        items.add(item);
    }

    public T pop() {
        if (items.isEmpty()) {
            throw new app.convert.InvalidOperationException("Stack empty.");
        }
        return items.remove(items.size() - 1);
    }

    public T peek() {
        if (items.isEmpty()) {
            throw new app.convert.InvalidOperationException("Stack empty.");
        }
        return items.get(items.size() - 1);
    }

    @Override
    public int size() {
        return items.size();
    }

    public void clear() {
        items.clear();
    }

    public boolean contains(Object item) {
        return items.contains(item);
    }

    /** Copies the items into {@code array}, the top of the stack first. */
    public Object[] toArray(Object[] array) {
        // The given array must hold at least size items; slots beyond that are left untouched.
        for (int i = 0, n = items.size(); i < n; i++) {
            array[i] = items.get(n - 1 - i);
        }
        return array;
    }

    public Object[] toArray() {
        return toArray(new Object[items.size()]);
    }

    @Override
    public Iterator<T> iterator() {
        final int n = items.size();
        return new Iterator<T>() {
            // Starts at the top index and counts down to 0.
            private int i = n - 1;

            @Override
            public boolean hasNext() {
                return i >= 0;
            }

            @Override
            public T next() {
                return items.get(i--);
            }
        };
    }
}
