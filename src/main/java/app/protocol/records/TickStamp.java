/*
 * Holds one int entryCount, starting at 0, with no checks on set.
 */
package app.protocol.records;

public class TickStamp extends RecordBase {
    private int entryCount;

    public final int getEntryCount() {
        return this.entryCount;
    }

    public final void setEntryCount(int i) {
        this.entryCount = i;
    }
}
