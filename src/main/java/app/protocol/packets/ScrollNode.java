package app.protocol.packets;

import app.protocol.records.ColorSpaceHeader;

/**
 * EMR_CREATECOLORSPACE (type 99): the object index and the LogColorSpace it creates.
 * Can only be built from an existing record. The scroller stays null and the offset 0 until set.
 */
public final class ScrollNode extends SizedRecordBase {
    private ColorSpaceHeader scroller;
    private int offset;

    public ScrollNode(BaseRecord other) {
        super(other);
    }
    public final ColorSpaceHeader getScroller() {
        return this.scroller;
    }
    public final int getOffset() {
        return this.offset;
    }
    /**
     * Any offset is accepted. It is not checked against the scroller.
     */
    public final void setScroller(ColorSpaceHeader sc) {
        this.scroller = sc;
    }
    public final void setOffset(int v) {
        this.offset = v;
    }
}
