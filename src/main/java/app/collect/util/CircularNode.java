/*
 * A node in CircularList's ring that holds its value, its links and the list it belongs to. The
 * constructors splice it into the ring, and unlink takes it out and clears its list, which
 * CircularList uses to reject removed nodes.
 */
package app.collect.util;

public class CircularNode<T> {
    private CircularList<T> list;
    private Object value;
    CircularNode<T> next;
    CircularNode<T> prev;

    CircularNode(CircularList<T> list, T value) {
        this.list = list;
        this.value = value;
        CircularNode<T> node = this;
        this.prev = node;
        this.next = node;
    }

    CircularNode(CircularList<T> list, T value, CircularNode<T> prev, CircularNode<T> next) {
        this.list = list;
        this.value = value;
        this.prev = prev;
        this.next = next;
        prev.next = this;
        next.prev = this;
    }

    final void unlink() {
        this.prev.next = this.next;
        this.next.prev = this.prev;
        this.prev = null;
        this.next = null;
        this.list = null;
    }

    public CircularList<T> getList() {
        return this.list;
    }

    public CircularNode<T> getNext() {
        // Returns null at the end of a lap or for a detached node, so a walk from head stops
        // instead of looping.
        if (this.list == null || this.next == this.list.head) {
            return null;
        }
        return this.next;
    }

    public Object getValue() {
        return this.value;
    }
}
