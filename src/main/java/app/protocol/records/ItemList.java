/*
 * Holds a short count and an IntPoint array kept by reference; the count is stored separately and
 * never checked against the array length.
 */
package app.protocol.records;

import app.imaging.IntPoint;

public class ItemList extends RecordBase {
    private short count;
    private IntPoint[] items;

    public final IntPoint[] getItems() {
        return this.items;
    }

    public final short getCount() {
        return this.count;
    }

    public final void setItems(IntPoint[] vec3Array) {
        this.items = vec3Array;
    }

    public final void setCount(short s) {
        this.count = s;
    }
}
