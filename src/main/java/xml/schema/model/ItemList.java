/*
 * Wraps a growable list that stores schema Items in insertion order and reads them back by index.
 */
package xml.schema.model;

import app.collections3.GrowableArrayList;
import app.schema.validate.Item;

final class ItemList {
    private GrowableArrayList items = new GrowableArrayList();

    public ItemList() {
    }

    public final int size() {
        return this.items.size();
    }

    public final void add(Item item) {
        this.items.appendItem(item);
    }

    public final Item get(int index) {
        Object value = this.items.itemAt(index);
        // A stored value that is not an Item comes back as null.
        return value instanceof Item ? (Item) value : null;
    }
}
