package app.fax.records;

/**
 * Represents abstract fixed-format record class.
 *
 */
public abstract class FixedRecord extends RecordBase {

    /**
     * Copies type, flags, size and offset from the prototype record.
     */
    protected FixedRecord(RecordBase prototype) {
        super(prototype);
    }
}
