package app.fax.records;

/**
 * Represents abstract value record class.
 *
 */
public abstract class ValueRecord extends RecordBase {
    /**
     * Copies type, flags, size and offset from the prototype record.
     */
    protected ValueRecord(RecordBase prototype) {
        super(prototype);
    }
}
