/*
 * Holds one short value, starting at 0, stored as given.
 */
package app.protocol.records;

public class ShortHolder extends RecordBase {
    private short value;

    public final void setValue(short s) {
        this.value = s;
    }

    public final short getValue() {
        return this.value;
    }
}
