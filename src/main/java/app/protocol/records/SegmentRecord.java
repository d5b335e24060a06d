/*
 * Holds two shorts, kind and flags, and two ints, offset and size, each starting at 0 and stored
 * as given.
 */
package app.protocol.records;

public class SegmentRecord extends RecordBase {
    private short flags;
    private short kind;
    /**
     * offset and size are not checked against each other, so offset + size can exceed
     * Integer.MAX_VALUE and wrap negative if a caller adds them as ints.
     */
    private int offset;
    private int size;

    public final short getKind() {
        return this.kind;
    }

    public final short getFlags() {
        return this.flags;
    }

    public final int getSize() {
        return this.size;
    }

    public final int getOffset() {
        return this.offset;
    }

    public final void setSize(int i) {
        this.size = i;
    }

    public final void setOffset(int i) {
        this.offset = i;
    }

    public final void setKind(short s) {
        this.kind = s;
    }

    public final void setFlags(short s) {
        this.flags = s;
    }
}
