/*
 * Holds one int code, starting at 0, with no checks on the values stored.
 */
package app.protocol.records;

public class CodeValue extends RecordBase {
    private int code;

    public final int getCode() {
        return this.code;
    }

    public final void setCode(int i) {
        this.code = i;
    }
}
