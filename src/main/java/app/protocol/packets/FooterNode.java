/*
 * Widget node with no fields; passes 33 when built fresh.
 */
package app.protocol.packets;

public final class FooterNode extends BaseWidgetNode {
    public FooterNode() {
        super(33);
    }
    public FooterNode(BaseRecord other) {
        super(other);
    }
}
