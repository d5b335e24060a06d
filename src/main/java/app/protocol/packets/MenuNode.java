package app.protocol.packets;

import app.protocol.records.MenuItems;

/**
 * Can only be built from an existing record. The menu items stay null until set.
 */
public final class MenuNode extends SizedRecordBase {
    private MenuItems menuItems;
    private int count;
    private int selected;

    public MenuNode(BaseRecord other) {
        super(other);
    }
    public final MenuItems getMenuItems() {
        return this.menuItems;
    }
    public final int getCount() {
        return this.count;
    }
    public final int getSelected() {
        return this.selected;
    }
    public final void setMenuItems(MenuItems items) {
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
}
