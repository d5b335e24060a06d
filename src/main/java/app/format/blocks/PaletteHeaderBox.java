/*
 * Stores four inner edge coordinates plus kind and version bytes, and serializes them after the
 * base fields. Setters fill the values, which default to 0, and writeContent emits them in its
 * documented order. Getters expose every value except version.
 */
package app.format.blocks;

import app.geometry.util.BigEndianCodec;
import app.imaging.SeekableStream;

public final class PaletteHeaderBox extends Annotation2 {
    /**
     * Each is written as a 4-byte big-endian int.
     */
    private int innerTop, innerLeft, innerBottom, innerRight;
    /**
     * Written with version first and kind second, the reverse of their declaration order.
     */
    private byte kind, version;

    public PaletteHeaderBox() {
        super(36);
    }

    public final void setInnerTop(int innerTop) {
        this.innerTop = innerTop;
    }

    public final void setInnerLeft(int innerLeft) {
        this.innerLeft = innerLeft;
    }

    public final void setInnerBottom(int innerBottom) {
        this.innerBottom = innerBottom;
    }

    public final void setInnerRight(int innerRight) {
        this.innerRight = innerRight;
    }

    public final void setKind(byte kind) {
        this.kind = kind;
    }

    public final void setVersion(byte version) {
        this.version = version;
    }

    /**
     * Order: base fields, then version, then kind (one byte each), then the inner top, left,
     * bottom and right as big-endian ints. That adds 18 bytes.
     */
    @Override
    public final void writeContent(SeekableStream stream) {
        writeFields(stream);
        stream.writeByte(version);
        stream.writeByte(kind);
        stream.writeBytes(BigEndianCodec.intToBytes(innerTop));
        stream.writeBytes(BigEndianCodec.intToBytes(innerLeft));
        stream.writeBytes(BigEndianCodec.intToBytes(innerBottom));
        stream.writeBytes(BigEndianCodec.intToBytes(innerRight));
    }

    public final byte getKind() {
        return kind;
    }

    public final int getInnerTop() {
        return innerTop;
    }

    public final int getInnerLeft() {
        return innerLeft;
    }

    public final int getInnerBottom() {
        return innerBottom;
    }

    public final int getInnerRight() {
        return innerRight;
    }
}
