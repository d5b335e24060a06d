/*
 * Widget node holding an IntPoint of text, filled by copying the argument of copyTextTo; passes 12
 * when built fresh.
 */
package app.protocol.packets;

import app.imaging.IntPoint;

public final class TextNode extends BaseWidgetNode {
    private IntPoint text = new IntPoint();

    public TextNode() {
        super(12);
    }
    public TextNode(BaseRecord other) {
        super(other);
    }
    public final IntPoint getText() {
        return this.text;
    }
    public final void copyTextTo(IntPoint t) {
        t.copyTo(this.text);
    }
}
