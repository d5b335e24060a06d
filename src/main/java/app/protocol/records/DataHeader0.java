/*
 * Holds four short fields, two byte fields and a byte array, each stored and returned as given
 * with nothing derived or checked.
 */
package app.protocol.records;

import document.render.CopyableState;

public final class DataHeader0 extends CopyableState {
    private short length;
    private short type;
    private short stride;
    private byte mode;
    private byte level;
    /**
     * The array is kept by reference, so caller and header share its contents; length is not tied
     * to data.length.
     */
    private byte[] data;
    private short offset;

    public final short getOffset() {
        return this.offset;
    }

    public final short getLength() {
        return this.length;
    }

    public final void setData(byte[] bArr) {
        this.data = bArr;
    }

    public final short getType() {
        return this.type;
    }

    public final short getStride() {
        return this.stride;
    }

    public final byte getMode() {
        return this.mode;
    }

    public final byte getLevel() {
        return this.level;
    }

    public final byte[] getData() {
        return this.data;
    }

    public final void setMode(byte b) {
        this.mode = b;
    }

    public final void setStride(short s) {
        this.stride = s;
    }

    public final void setLevel(byte b) {
        this.level = b;
    }

    public final void setOffset(short s) {
        this.offset = s;
    }

    public final void setType(short s) {
        this.type = s;
    }

    /**
     * The setter takes a short, so a caller holding an int must cast first and large values wrap:
     * (short) 40000 stores -25536.
     */
    public final void setLength(short s) {
        this.length = s;
    }
}
