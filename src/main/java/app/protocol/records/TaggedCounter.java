/*
 * Holds an int color and a byte reserved, each starting at 0 and stored as given.
 */
package app.protocol.records;

public class TaggedCounter extends RecordBase {
    private int color;
    private byte reserved;

    public final byte getReserved() {
        return this.reserved;
    }

    public final int getColor() {
        return this.color;
    }

    public final void setColor(int i) {
        this.color = i;
    }

    public final void setReserved(byte b) {
        this.reserved = b;
    }
}
