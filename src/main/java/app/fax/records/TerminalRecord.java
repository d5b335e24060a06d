/*
 * Record type with no members; it only forwards the prototype to its base constructor.
 */
package app.fax.records;

/**
 * Represents terminal record.
 *
 */
public final class TerminalRecord extends ByteCapBase {

    public TerminalRecord(RecordBase prototype) {
        super(prototype);
    }
}
