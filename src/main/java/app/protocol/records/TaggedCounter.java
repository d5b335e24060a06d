package app.protocol.records;

/**
 * Pairs an int sequence with a byte tag ranging from -128 to 127.
 */
public class TaggedCounter extends RecordBase {
    private int sequence;
    private byte tag;

    public final byte getTag() {
        return this.tag;
    }

    public final int getSequence() {
        return this.sequence;
    }

    public final void setSequence(int i) {
        this.sequence = i;
    }

    public final void setTag(byte b) {
        this.tag = b;
    }
}
