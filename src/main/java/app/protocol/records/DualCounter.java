package app.protocol.records;

/**
 * Two independent int counters, both zero until set. Neither one updates the other.
 */
public class DualCounter extends RecordBase {
    private int first;
    private int second;

    public final int getSecond() {
        return this.second;
    }

    public final int getFirst() {
        return this.first;
    }

    public final void setSecond(int i) {
        this.second = i;
    }

    public final void setFirst(int i) {
        this.first = i;
    }
}
