/*
 * Holds a start, a count, flags and a raw byte payload. It has no constructor of its own type, so
 * every instance takes its type and size from an existing BaseRecord.
 */
package app.protocol.packets;

public final class PaletteRecord extends BaseRecord {
    private int count;
    private int flags;
    /**
     * Stored and returned as the same array reference; null until setPayload runs.
     */
    private byte[] payload;
    private int start;

    public final int getCount() {
        return this.count;
    }

    public final void setCount(int value) {
        this.count = value;
    }

    public final int getFlags() {
        return this.flags;
    }

    public final void setFlags(int value) {
        this.flags = value;
    }

    public final byte[] getPayload() {
        return this.payload;
    }

    public final void setPayload(byte[] value) {
        this.payload = value;
    }

    public final int getStart() {
        return this.start;
    }

    public final void setStart(int value) {
        this.start = value;
    }


    /**
     * Copies only type and size from parseSource, as BaseRecord does.
     */
    public PaletteRecord(BaseRecord parseSource) {
        super(parseSource);
    }
}
