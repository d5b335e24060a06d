/*
 * Widget node holding a ByteRecord of items, built only from an existing record; items is null
 * until set.
 */
package app.protocol.packets;

import xmp.model.ByteRecord;

public final class ListNode extends BaseWidgetNode {
    private ByteRecord items;

    public ListNode(BaseRecord other) {
        super(other);
    }
    public final ByteRecord getItems() {
        return this.items;
    }
    public final void setItems(ByteRecord rec) {
        this.items = rec;
    }
}
