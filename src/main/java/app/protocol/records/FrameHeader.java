/*
 * Copyable header holding five shorts, an int length, a metadata rectangle and an array of
 * FrameEntry values, all independent of one another.
 */
package app.protocol.records;

import app.imaging.IntRect;
import document.render.CopyableState;

/**
 * meta passes through copy() on set and get and starts non-null. entries is kept by reference
 * and starts null.
 */
public class FrameHeader extends CopyableState {
    private short flags;
    private FrameEntry[] entries;
    private IntRect meta = new IntRect();
    private short kind;
    /**
     * length is the only int among the scalar fields and is not derived from entries; setting it
     * neither resizes nor checks the array.
     */
    private int length;
    private short priority;
    private short reserved;
    private short version;

    public final void setEntries(FrameEntry[] frameEntries) {
        this.entries = frameEntries;
    }

    public final int getLength() {
        return this.length;
    }

    /**
     * A null rect throws NullPointerException from copy() before the assignment, so the previous
     * meta stays in place.
     */
    public final void setMeta(IntRect rect) {
        this.meta = rect.copy();
    }

    public final short getKind() {
        return this.kind;
    }

    public final short getVersion() {
        return this.version;
    }

    public final short getFlags() {
        return this.flags;
    }

    public final short getPriority() {
        return this.priority;
    }

    public final IntRect getMeta() {
        return this.meta.copy();
    }

    /**
     * Returns the held array itself, so replacing an element through the result changes this
     * header's entries.
     */
    public final FrameEntry[] getEntries() {
        return this.entries;
    }

    public final void setLength(int i) {
        this.length = i;
    }

    public final void setKind(short s) {
        this.kind = s;
    }

    public final void setVersion(short s) {
        this.version = s;
    }

    public final void setFlags(short s) {
        this.flags = s;
    }

    public final void setPriority(short s) {
        this.priority = s;
    }

    public final void setReserved(short s) {
        this.reserved = s;
    }
}
