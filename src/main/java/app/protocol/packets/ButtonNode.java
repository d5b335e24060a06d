/*
 * Button record holding a listener entry and an int state; built fresh it passes 39 to
 * SizedRecordBase. The listener stays null and the state 0 until set.
 */
package app.protocol.packets;

import xmp.model.IndexEntry;

public final class ButtonNode extends SizedRecordBase {
    private IndexEntry listener;
    private int state;

    public ButtonNode() {
        super(39);
    }
    public ButtonNode(BaseRecord other) {
        super(other);
    }
    public final IndexEntry getListener() {
        return this.listener;
    }
    public final int getState() {
        return this.state;
    }
    public final void setListener(IndexEntry l) {
        this.listener = l;
    }
    public final void setState(int v) {
        this.state = v;
    }
}
