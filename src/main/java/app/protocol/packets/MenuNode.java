package app.protocol.packets;

import app.protocol.records.ColorSpaceHeader;

/**
 * EMR_CREATECOLORSPACEW (type 122): the object index, the LogColorSpaceW it creates, the flags
 * (count) and the size of the optional profile data (selected).
 * Can only be built from an existing record. The menu items stay null until set.
 */
public final class MenuNode extends SizedRecordBase {
    private ColorSpaceHeader menuItems;
    private int count;
    private int selected;

    public MenuNode(BaseRecord other) {
        super(other);
    }
    public final ColorSpaceHeader getMenuItems() {
        return this.menuItems;
    }
    public final int getCount() {
        return this.count;
    }
    public final int getSelected() {
        return this.selected;
    }
    public final void setMenuItems(ColorSpaceHeader items) {
        this.menuItems = items;
    }
    /**
     * Count and selected are stored as given. Neither is checked against the other or against the
     * menu items.
     */
    public final void setCount(int c) {
        this.count = c;
    }
    public final void setSelected(int v) {
        this.selected = v;
    }

    private int index;

    /**
     * The object-table index the colour space is created under.
     */
    public final int getIndex() {
        return this.index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }
}
