package app.protocol.packets;

import app.protocol.records.Scroller;

/**
 * Can only be built from an existing record. The scroller stays null and the offset 0 until set.
 */
public final class ScrollNode extends SizedRecordBase {
    private Scroller scroller;
    private int offset;

    public ScrollNode(BaseRecord other) {
        super(other);
    }
    public final Scroller getScroller() {
        return this.scroller;
    }
    public final int getOffset() {
        return this.offset;
    }
    /**
     * Any offset is accepted. It is not checked against the scroller.
     */
    public final void setScroller(Scroller sc) {
        this.scroller = sc;
    }
    public final void setOffset(int v) {
        this.offset = v;
    }
}
