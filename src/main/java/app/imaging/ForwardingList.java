/*
 * Adapts a GrowableList to the IndexedBuffer interface by passing each call straight to the
 * wrapped list. The constructor stores the list it is given and does not copy it, and the field is
 * protected so subclasses share it. Appends go through indexOf2, which adds the item and reports
 * its new position; get runs through get4, iterator through cursor, and self returns the list's
 * sync root.
 */
package app.imaging;

import a.a.a.x5.b.a.array.SystemArray;
import app.collections.Cursor2;
import app.collections.IndexedBuffer;
import a.a.a.x5.collections.GrowableList;
import java.util.Iterator;

public class ForwardingList implements IndexedBuffer {
    protected final GrowableList list;

    public ForwardingList(GrowableList list) {
        this.list = list;
    }

    @Override
    public void copyTo(SystemArray array, int arrayIndex) {
        this.list.copyTo(array, arrayIndex);
    }

    @Override
    public Object get(final int index) {
        return get4(index);
    }

    /** Appends the item (IList.Add) through indexOf2, the name this list holds it under. */
    @Override
    public int addItem(final Object item) {
        return indexOf2(item);
    }

    public Object get4(final int index) {
        return this.list.get5(index);
    }

    /**
     * Adds the item to the list, then returns size() - 1 as its index; on a list holding 3 items
     * the result is 3.
     */
    public int indexOf2(final Object item) {
        this.list.add(item);

        return this.list.size() - 1;
    }

    @Override
    public int indexOf(final Object item) {
        return this.list.indexOf(item);
    }

    /** Appends the item to the wrapped list. */
    public void add(Object item) {
        this.list.add(item);
    }

    @Override
    public void removeAt(final int index) {
        this.list.removeAt(index);
    }

    @Override
    public Cursor2 cursor() {
        return this.list.cursor();
    }

    @Override
    public Iterator iterator() {
        return this.cursor();
    }

    @Override
    public Object self() {
        return this.list.getSyncRoot();
    }

    public void set(final int index, final Object item) {
        this.list.set(index, item);
    }

    @Override
    public int size() {
        return this.list.size();
    }
}
