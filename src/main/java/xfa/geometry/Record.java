/*
 * Mutable record of an int type, flags and count, long offset, length, start and end, a byte
 * payload, an index array, a Transform2D owner and two FloatRect rectangles. The two rectangles
 * pass through copy() on both set and get, so the stored instances are not handed out. Data,
 * indices and owner are stored and returned by reference. toString delegates to ObjectDescriber.
 */
package xfa.geometry;

import app.imaging.FloatRect;
import app.imaging.Transform2D;
import font.codec.ObjectDescriber;

public class Record implements Marker {

    private int type;
    private int flags;
    /**
     * Offset, length, start and end are plain longs with no range checks between them.
     */
    private long offset;
    private long length;
    private Transform2D owner;
    private int count;
    private byte[] data;
    private FloatRect attributes;
    private FloatRect content;

    private long start;
    private long end;
    private int[] indices;

    /**
     * Creates a record with empty attribute and content rectangles.
     */
    public Record() {
        // Both rectangles start non-null so getAttributes and getContent can call copy() before
        // any setter runs.
        this.attributes = new FloatRect();
        this.content = new FloatRect();
        return;
    }

    /**
     * Gets a copy of the attributes.
     */
    public final FloatRect getAttributes() {
        // Hands out the result of copy() rather than the stored rectangle; call setAttributes to
        // replace it.
        return this.attributes.copy();
    }

    /**
     * Gets the length.
     */
    public final long getLength() {
        return this.length;
    }

    public final int getFlags() {
        return flags;
    }

    /**
     * Gets the data.
     */
    public final byte[] getData() {
        return this.data;
    }

    /**
     * Gets the offset.
     */
    public final long getOffset() {
        return this.offset;
    }

    /**
     * Stores content.copy(), so a null argument throws NullPointerException and the record keeps
     * its previous rectangle.
     */
    public final void setContent(FloatRect content) {
        this.content = content.copy();
        return;
    }

    public final int getCount() {
        return this.count;
    }

    public final int getType() {
        return this.type;
    }

    /**
     * Keeps the caller's array itself; later edits to it show through getIndices.
     */
    public final void setIndices(int[] indices) {
        this.indices = indices;
        return;
    }

    public final FloatRect getContent() {
        return this.content.copy();
    }

    public final Transform2D getOwner() {
        return this.owner;
    }

    public final long getStart() {
        return this.start;
    }

    public final long getEnd() {
        return this.end;
    }

    /**
     * Returns the value of indices.
     */
    public final int[] getIndices() {
        return this.indices;
    }

    /**
     * Sets the count.
     */
    public final void setCount(int value) {
        this.count = value;
        return;
    }

    /**
     * Sets the owner.
     */
    public final void setOwner(Transform2D owner) {
        this.owner = owner;
        return;
    }

    /**
     * Sets the start.
     */
    public final void setStart(long start) {
        this.start = start;
        return;
    }

    /**
     * Sets the end.
     */
    public final void setEnd(long end) {
        this.end = end;
        return;
    }

    /**
     * Like setContent, it copies the argument and fails on null before the field changes.
     */
    public final void setAttributes(FloatRect attributes) {
        this.attributes = attributes.copy();
        return;
    }

    /**
     * Sets the length.
     */
    public final void setLength(long length) {
        this.length = length;
        return;
    }

    /**
     * Sets the flags.
     */
    public final void setFlags(int flags) {
        this.flags = flags;
        return;
    }

    @Override
    public String toString() {
        return ObjectDescriber.describe(this);
    }


    /**
     * Sets the data.
     */
    public final void setData(byte[] data) {
        // Stores the byte array by reference, unlike the two rectangles.
        this.data = data;
        return;
    }

    /**
     * Sets the offset.
     */
    public final void setOffset(long offset) {
        this.offset = offset;
        return;
    }

    /**
     * Sets the type.
     */
    public final void setType(int value) {
        this.type = value;
        return;
    }

}
