package app.protocol.records;

/**
 * Holds one int stamp, zero by default and accepted without checks.
 */
public class TickStamp extends RecordBase {
    private int stamp;

    public final int getStamp() {
        return this.stamp;
    }

    public final void setStamp(int i) {
        this.stamp = i;
    }
}
