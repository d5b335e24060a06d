package app.protocol.records;

/**
 * Pairs an int sequence with a byte tag ranging from -128 to 127.
 */
public class TaggedCounter extends RecordBase {
    private int color;
    private byte tag;

    public final byte getTag() {
        return this.tag;
    }

    public final int getColor() {
        return this.color;
    }

    public final void setColor(int i) {
        this.color = i;
    }

    public final void setTag(byte b) {
        this.tag = b;
    }
}
