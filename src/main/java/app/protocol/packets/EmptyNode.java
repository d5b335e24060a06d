/*
 * Record with no fields of its own; passes 65 to its base.
 */
package app.protocol.packets;

public final class EmptyNode extends SizedRecordBaseC {
    public EmptyNode() {
        super(65);
    }
}
