/*
 * Adds an int extra, starting at 0, to the id, kind and mode of StatusRecord.
 */
package app.protocol.records;

public class ExtendedStatus extends StatusRecord {
    private int extra;

    public final int getExtra() {
        return this.extra;
    }

    public final void setExtra(int i) {
        this.extra = i;
    }
}
