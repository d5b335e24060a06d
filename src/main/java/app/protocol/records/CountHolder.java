package app.protocol.records;

/**
 * Holds one int count, zero by default; negative values are not rejected.
 */
public class CountHolder extends RecordBase {
    private int count;

    public final int getCount() {
        return this.count;
    }

    public final void setCount(int i) {
        this.count = i;
    }
}
