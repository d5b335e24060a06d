/*
 * Holds a record made of two shorts and a color, and reads and writes it as a 10-byte body. When
 * applied, it adds a PenBuilder built from those three values to the canvas and then runs the base
 * apply. parseBody and writeData use the same layout: the two shorts at offsets 0 and 2, a zero
 * short at 4 and the color at 6.
 */
package app.canvas;

import app.error.DecodeException;
import java.awt.Color;

final class ColorRecord2 extends RecordBase {
    short originX;
    private short originY;
    private Color color;

    @Override
    public final void apply(VectorCanvas canvas, WmfImage image, int index) throws DecodeException {
        canvas.addObject(new PenBuilder(this.originX, this.originY, this.color));
        super.apply(canvas, image, index);
    }

    @Override
    public final void parseBody(byte[] data, int offset, int length) throws DecodeException {
        this.originX = EmfParser.readShort(data, offset);
        int yOffset = offset + 2;
        this.originY = EmfParser.readShort(data, yOffset);
        // a reserved short lies between the second value and the color
        this.color = EmfParser.readColor(data, yOffset + 2 + 2);
    }

    @Override
    protected final Object clone() {
        ColorRecord2 copy = new ColorRecord2();
        copy.originX = this.originX;
        copy.originY = this.originY;
        // new Color(int) ignores the alpha byte of getRGB, so the copied color is always opaque.
        copy.color = new Color(this.color.getRGB());
        return copy;
    }

    @Override
    protected final int getDataLength() {
        return 10;
    }

    @Override
    public final short getFunctionId() {
        return 762;
    }

    @Override
    public final int writeData(byte[] data, int offset) {
        EmfParser.writeShort(data, offset, this.originX);
        int yOffset = offset + 2;
        EmfParser.writeShort(data, yOffset, this.originY);
        int reservedOffset = yOffset + 2;
        EmfParser.writeShort(data, reservedOffset, (short) 0);
        int colorOffset = reservedOffset + 2;
        EmfParser.writeColor(data, colorOffset, this.color);
        // colorOffset + 4 equals offset + 10, the position just past the body, which matches
        // getDataLength.
        return colorOffset + 4;
    }
}
