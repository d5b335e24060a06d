/*
 * Root record with no fields; passes 35 to RootNodeBase when built fresh.
 */
package app.protocol.packets;

public final class RootNode extends RootNodeBase {
    public RootNode() {
        super(35);
    }
    public RootNode(BaseRecord other) {
        super(other);
    }
}
