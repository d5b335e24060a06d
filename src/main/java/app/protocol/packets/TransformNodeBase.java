/*
 * An abstract BaseRecord with no state of its own; both constructors only pass the type or source
 * record to BaseRecord.
 */
package app.protocol.packets;

/**
 * Shared base for the nodes that carry a transform or placement (group, frame, matrix, camera...).
 */
public abstract class TransformNodeBase extends BaseRecord {
    protected TransformNodeBase(int type) {
        super(type);
    }

    /**
     * Copies only type and size from record, as BaseRecord does.
     */
    protected TransformNodeBase(BaseRecord record) {
        super(record);
    }
}
