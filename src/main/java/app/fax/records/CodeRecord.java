/*
 * Sized record that carries an integer code, with type, flags, size and offset copied from its
 * prototype.
 */
package app.fax.records;

public final class CodeRecord extends SizedRecord {

    private int code;

    public final int getCode() {
        return code;
    }

    public final void setCode(int value) {
        code = value;
    }

    public CodeRecord(RecordBase prototype) {
        super(prototype);
    }
}
