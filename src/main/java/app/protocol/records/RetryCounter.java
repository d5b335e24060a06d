package app.protocol.records;

/**
 * Holds one int count, zero by default; set does not check its range.
 */
public class RetryCounter extends RecordBase {
    private int count;

    public final int getCount() {
        return this.count;
    }

    public final void setCount(int i) {
        this.count = i;
    }
}
