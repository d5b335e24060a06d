/*
 * Holds one int regionIndex, starting at 0 and stored without checks.
 */
package app.protocol.records;

public class ModeValue extends RecordBase {
    private int regionIndex;

    public final int getRegionIndex() {
        return this.regionIndex;
    }

    public final void setRegionIndex(int i) {
        this.regionIndex = i;
    }
}
