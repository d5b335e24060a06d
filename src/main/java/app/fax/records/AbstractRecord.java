package app.fax.records;

/**
 * Represents abstract record class.
 *
 */
public abstract class AbstractRecord extends RecordBase {

    /**
     * Copies type, flags, size and offset from the prototype record.
     */
    protected AbstractRecord(RecordBase prototype) {
        super(prototype);
    }
};
