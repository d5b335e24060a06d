package app.protocol.packets;

/**
 * Abstract, and its int constructor gives no subclass a way to pick its own type.
 */
public abstract class BaseNode extends BaseRecord {
    // The given type is ignored; this node always uses type 14.
    public BaseNode(int type) {
        super(14);
    }
    public BaseNode(BaseRecord other) {
        super(other);
    }
}
