/*
 * Record with no fields of its own, built only from an existing record.
 */
package app.protocol.packets;

public final class ViewNode extends SizedRecordBaseC {
    public ViewNode(BaseRecord other) {
        super(other);
    }
}
