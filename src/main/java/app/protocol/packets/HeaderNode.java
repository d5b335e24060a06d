/*
 * Widget node with no fields, built only from an existing record.
 */
package app.protocol.packets;

public final class HeaderNode extends BaseWidgetNode {
    public HeaderNode(BaseRecord other) {
        super(other);
    }
}
