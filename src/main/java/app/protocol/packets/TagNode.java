/*
 * Widget node holding one int tag, starting at 0; passes 34 when built fresh.
 */
package app.protocol.packets;

public final class TagNode extends BaseWidgetNode {
    private int tag;

    public TagNode() {
        super(34);
    }
    public TagNode(BaseRecord other) {
        super(other);
    }
    public final int getTag() {
        return this.tag;
    }
    public final void setTag(int v) {
        this.tag = v;
    }
}
