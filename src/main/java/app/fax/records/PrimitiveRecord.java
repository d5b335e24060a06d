package app.fax.records;

/**
 * Represents abstract primitive record class.
 *
 */
public abstract class PrimitiveRecord extends RecordBase {

    /**
     * Copies type, flags, size and offset from the prototype record.
     */
    protected PrimitiveRecord(RecordBase prototype) {
        super(prototype);
    }
}
