/*
 * Adds nothing to RootNodeBase but its name; subclasses inherit the extent transform and pass
 * their type or source record straight up.
 */
package app.protocol.packets;

/**
 * Shared base for the records that carry a transform and a single counted value (the mode of a
 * world-transform change).
 */
public abstract class ValueRecordBase extends RootNodeBase {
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
