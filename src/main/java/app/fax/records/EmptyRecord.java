/*
 * Fixed record with no fields beyond those copied from its prototype.
 */
package app.fax.records;

/**
 * Represents empty record.
 *
 */
public final class EmptyRecord extends FixedRecord {

    public EmptyRecord(RecordBase prototype) {
        super(prototype);
    }
}
