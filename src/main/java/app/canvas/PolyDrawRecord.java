/*
 * Holds one parsed text-out body and hands it to the canvas's drawText with mode 2 and zero
 * scales. writeData writes the same fields back in record order, and getDataLength must agree with
 * it byte for byte.
 */
package app.canvas;

import app.error.DecodeException;
import xmp.error.XmpBaseException;

/**
 * META_EXTTEXTOUT: position, string length, options, optional clip rectangle, the string and its
 * character spacing, drawn through the canvas's drawText.
 */
final class PolyDrawRecord extends Record {
    PolyPolygonParser data;

    @Override
    public final void apply(VectorCanvas canvas, WmfImage source, int index) throws DecodeException {
        canvas.drawText(data, 2, 0.0F, 0.0F);
        super.apply(canvas, source, index);
    }

    @Override
    public final void parseBody(byte[] buffer, int startIndex, int length) throws DecodeException {
        data = new PolyPolygonParser();
        // The parser is given an end index, not a length.
        data.parse(buffer, startIndex, startIndex + length);
    }

    @Override
    protected final Object clone() {
        PolyDrawRecord copy;
        try {
            copy = (PolyDrawRecord) this.getClass().newInstance();
        } catch (Exception ex) {
            throw new XmpBaseException(ex.getMessage());
        }
        // The copy shares the same parser object, so changing its fields affects both records.
        copy.data = data;
        return copy;
    }

    @Override
    protected final int getDataLength() {
        // The size is eight header bytes, plus the string padded to an even length, plus eight
        // more for the clip rectangle when flag bit 1 or 2 is set, plus two bytes per spacing
        // entry. Example: 5 string bytes, flags 4 and 5 spacings give 8 + 6 + 8 + 10 = 32.
        int size = 8 + ((data.data.length + 1) / 2 << 1);
        if ((data.flags & 6) != 0) {
            size += 8;
        }
        return size + (data.points != null ? data.points.length * 2 : 0);
    }

    @Override
    public final short getFunctionId() {
        return 2610;
    }

    @Override
    public final int writeData(byte[] buffer, int offset) {
        // y is written before x.
        EmfParser.writeShort(buffer, offset, (short) data.position.y);
        EmfParser.writeShort(buffer, offset + 2, (short) data.position.x);
        EmfParser.writeShort(buffer, offset + 4, (short) data.data.length);
        EmfParser.writeShort(buffer, offset + 6, (short) data.flags);
        offset += 8;
        if ((data.flags & 6) != 0) {
            EmfParser.writeRectangleShort(buffer, offset, data.frame);
            offset += 8;
        }
        System.arraycopy(data.data, 0, buffer, offset, data.data.length);
        // For an odd-length string the offset skips the pad byte without writing it, which matches
        // getDataLength.
        offset += (data.data.length + 1) / 2 << 1;
        if (data.points != null) {
            for (int point : data.points) {
                EmfParser.writeShort(buffer, offset, (short) point);
                offset += 2;
            }
        }
        return offset;
    }
}
