/*
 * Abstract base that adds nothing to BaseRecord: its two constructors only forward a type number
 * or a source record.
 */
package app.protocol.packets;

/**
 * Shared base for the packets that carry a bounds rectangle and a table or point buffer.
 */
public abstract class BufferPacketBase extends BaseRecord {
    protected BufferPacketBase(int type) {
        super(type);
    }

    /**
     * Copies only type and size from record, as BaseRecord does.
     */
    protected BufferPacketBase(BaseRecord record) {
        super(record);
    }
}
