package app.fax.records;

/**
 * Represents abstract size-enabled record class.
 *
 */
public abstract class SizedRecord extends RecordBase {

    /**
     * Copies type, flags, size and offset from the prototype record.
     */
    protected SizedRecord(RecordBase prototype) {
        super(prototype);
    }
}
