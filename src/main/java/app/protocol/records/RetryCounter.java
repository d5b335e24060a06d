/*
 * Holds one int regionIndex, starting at 0, with no range check on set.
 */
package app.protocol.records;

public class RetryCounter extends RecordBase {
    private int regionIndex;

    public final int getRegionIndex() {
        return this.regionIndex;
    }

    public final void setRegionIndex(int i) {
        this.regionIndex = i;
    }
}
