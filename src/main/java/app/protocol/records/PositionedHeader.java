/*
 * Extends IntParser with two short fields and writes them between the inherited size and the plane
 * and bit counts.
 */
package app.protocol.records;

import app.io.BinaryWriter;

public class PositionedHeader extends IntParser {
    private short left;
    private short top;

    @Override
    public final void writeTo(BinaryWriter binaryWriter) {
        // Writes size as an int, then top before left, then plane and bit count: one writeInt32
        // and four writeShort calls; swapping top and left changes the layout.
        binaryWriter.writeInt32(getSize());
        binaryWriter.writeShort(this.top);
        binaryWriter.writeShort(this.left);
        binaryWriter.writeShort(getPlaneCount());
        binaryWriter.writeShort(getBitCount());
    }

    public final short getLeft() {
        return this.left;
    }

    public final short getTop() {
        return this.top;
    }

    public final void setLeft(short s) {
        this.left = s;
    }

    public final void setTop(short s) {
        this.top = s;
    }
}
