package app.protocol.records;

/**
 * Holds one int sequence number, zero by default and not bounds checked.
 */
public class SequenceCounter extends RecordBase {
    private int sequence;

    public final int getSequence() {
        return this.sequence;
    }

    public final void setSequence(int i) {
        this.sequence = i;
    }
}
