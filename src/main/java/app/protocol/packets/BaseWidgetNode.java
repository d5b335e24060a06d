/*
 * Abstract base that forwards either a record type or an existing record straight to BaseRecord.
 */
package app.protocol.packets;

public abstract class BaseWidgetNode extends BaseRecord {
    protected BaseWidgetNode(int type) {
        super(type);
    }
    protected BaseWidgetNode(BaseRecord other) {
        super(other);
    }
}
