package app.protocol.packets;

/**
 * Shared base for the records that carry a single counted value.
 */
public abstract class ValueRecordBase extends BaseRecord {
    protected ValueRecordBase(int type) {
        super(type);
    }

    /**
     * Copies only type and size from record, as BaseRecord does.
     */
    protected ValueRecordBase(BaseRecord record) {
        super(record);
    }
}
