/*
 * Ordered list of TableCell entries backed by a GrowableArrayList, offering creation, append,
 * positional insert, typed lookup and enumeration through the ICollection contract.
 */
package app.forms;

import app.collections3.ElementEnumerator;
import app.collections3.GrowableArrayList;
import app.collections3.ICollection;
import app.value.ValueConverter;
import java.util.Iterator;

public final class XmpItemList implements ICollection {
    private GrowableArrayList items;

    public XmpItemList() {
        this.items = new GrowableArrayList();
    }

    /**
     * Creates and appends in one step, returning the cell so the caller fills it in place.
     */
    public final TableCell addNewItem() {
        TableCell cell = new TableCell();
        this.items.appendItem(cell);
        return cell;
    }

    public final int getCount() {
        return this.items.size();
    }

    public final void insert(int index, TableCell cell) {
        this.items.insertAt(index, cell);
    }

    @Override
    public final ElementEnumerator enumerator() {
        return this.items.enumerator();
    }

    @Override
    public final Iterator iterator() {
        // Both iteration paths return the same enumerator over the backing list.
        return this.enumerator();
    }

    public final void add(TableCell cell) {
        this.items.appendItem(cell);
    }

    public final TableCell get(int index) {
        // The backing list is untyped, so the stored object is converted to TableCell on each
        // lookup.
        return ValueConverter.coerceTo(this.items.itemAt(index), TableCell.class);
    }

    public final void swap(int first, int second) {
        this.items.removeRange(first, second);
    }
}
