/*
 * Keeps an ordered list of BaseElement items in a GrowableArrayList and exposes add, insert,
 * remove, indexed access and iteration over them. FormLayout uses it as its work queue: it reads
 * items by position and inserts overflow pieces, extra pictures and graph titles into it.
 */
package app.forms;

import app.collections3.ElementEnumerator;
import app.collections3.GrowableArrayList;
import app.collections3.ICollection;
import app.value.ValueConverter;
import java.util.Iterator;

public class AnnotationList implements ICollection<BaseElement> {
    private GrowableArrayList items;

    public AnnotationList() {
        this.items = new GrowableArrayList();
    }

    public void add(BaseElement elem) {
        this.items.appendItem(elem);
    }

    public void clear() {
        this.items.clear();
    }

    public int getCount() {
        return this.items.size();
    }

    public void insert(int index, BaseElement item1) {
        this.items.insertAt(index, item1);
    }

    @Override
    public ElementEnumerator enumerator() {
        return this.items.enumerator();
    }

    @Override
    public Iterator iterator() {
        return this.enumerator();
    }

    /**
     * The backing list is untyped, so each stored item is cast to BaseElement through
     * ValueConverter when it is read.
     */
    public BaseElement get(int index) {
        return ValueConverter.coerceTo(this.items.itemAt(index), BaseElement.class);
    }

    public void remove(BaseElement item) {
        items.removeItem(item);
    }

    public void swap(int index1, int index2) {
        items.removeRange(index1, index2);
    }
}
