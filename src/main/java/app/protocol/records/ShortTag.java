package app.protocol.records;

/**
 * Holds one short tag, zero by default, from -32768 to 32767.
 */
public class ShortTag extends RecordBase {
    private short tag;

    public final short getTag() {
        return this.tag;
    }

    public final void setTag(short s) {
        this.tag = s;
    }
}
