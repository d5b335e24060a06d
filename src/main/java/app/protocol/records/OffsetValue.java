/*
 * Holds one int offset, starting at 0, with no range check.
 */
package app.protocol.records;

public class OffsetValue extends RecordBase {
    private int offset;

    public final int getOffset() {
        return this.offset;
    }

    public final void setOffset(int i) {
        this.offset = i;
    }
}
