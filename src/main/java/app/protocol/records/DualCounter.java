package app.protocol.records;

/**
 * Two independent int counters, both zero until set. Neither one updates the other.
 */
public class DualCounter extends RecordBase {
    private int regionIndex;
    private int second;

    public final int getSecond() {
        return this.second;
    }

    public final int getRegionIndex() {
        return this.regionIndex;
    }

    public final void setSecond(int i) {
        this.second = i;
    }

    public final void setRegionIndex(int i) {
        this.regionIndex = i;
    }
}
