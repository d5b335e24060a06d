/*
 * Reads, writes and replays a WMF record with function id 1313. Its body is a length-prefixed byte
 * string, padded to an even length, followed by a position stored y then x. parseBody fills a
 * PolyPolygonParser as the RecordData, and apply hands it to the canvas's drawText with mode 2 and
 * no offset. getDataLength and writeData reproduce the same layout.
 */
package app.canvas;

import app.error.DecodeException;
import xmp.error.XmpBaseException;
import java.awt.Point;

/**
 * Record holding a length-prefixed byte string and a position, drawn
 * on the canvas through its drawText method.
 */
final class PolygonRecord3 extends Record {

    /**
     * The record data holding the bytes and the position.
     */
    RecordData data;

    /**
     * Executes the record by passing its data to the canvas's drawText method,
     * with 2 as the mode and (0,0) as the offset.
     *
     * @param canvas the vector canvas on which to draw
     * @param source the metafile containing the record
     * @param index  the index of this record in the metafile
     * @throws DecodeException if an error occurs during the action
     */
    @Override
    public final void apply(VectorCanvas canvas, WmfImage source, int index) throws DecodeException {
        canvas.drawText(data, 2, 0.0F, 0.0F);
        super.apply(canvas, source, index);
    }

    /**
     * Parses the record data from a byte buffer.
     * Reads a 16-bit unsigned short for the data length, followed by the data bytes
     * (padded to an even length) and a position stored as y then x.
     *
     * @param buffer      the byte buffer containing the record data
     * @param startIndex  the starting index in the buffer
     * @param length      the length of the data
     * @throws DecodeException if an error occurs during parsing
     */
    @Override
    public final void parseBody(byte[] buffer, int startIndex, int length) throws DecodeException {
        // The length is read unsigned, so it ranges from 0 to 65535.
        int dataLength = EmfParser.readUnsignedShort(buffer, startIndex);
        int currentIndex = startIndex + 2;
        data = new PolyPolygonParser();
        data.data = RecordData.copyBytes(buffer, currentIndex, dataLength);
        // Skips the string rounded up to an even byte count: 5 bytes advance by 6, 4 bytes advance
        // by 4.
        currentIndex = currentIndex + ((dataLength + 1) / 2 << 1);
        // The first short after the string is y and the second is x, so x is read from two bytes
        // further on.
        data.position = new Point(EmfParser.readShort(buffer, currentIndex + 2),
                EmfParser.readShort(buffer, currentIndex));
    }

    /**
     * Creates a clone of this record.
     * Uses reflection to create a new instance and shares the same record data.
     *
     * @return a clone of this record
     */
    @Override
    protected final Object clone() {
        PolygonRecord3 clonedRecord;
        try {
            clonedRecord = (PolygonRecord3) this.getClass().newInstance();
        } catch (Exception ex) {
            throw new XmpBaseException(ex.getMessage());
        }
        // The clone shares the same RecordData object, so changing its bytes or position through
        // one record shows in both.
        clonedRecord.data = data;
        return clonedRecord;
    }

    /**
     * Returns the length of the data for this record.
     * The length is calculated as 6 bytes plus the padded data length.
     *
     * @return the length of the data in bytes
     */
    @Override
    protected final int getDataLength() {
        // 2 bytes for the length and 4 for the position, plus the padded string: a 5-byte string
        // gives 6 + 6 = 12.
        return 6 + ((data.data.length + 1) / 2 << 1);
    }

    /**
     * Returns the function identifier for this record.
     *
     * @return the function identifier (1313) for this record
     */
    @Override
    public final short getFunctionId() {
        return 1313;
    }

    /**
     * Writes the record data into a byte buffer.
     * Writes a 16-bit short with the data length, followed by the data bytes
     * and the position.
     *
     * @param buffer      the byte buffer to write the data into
     * @param startIndex  the starting index in the buffer
     * @return the new index after writing the data
     */
    @Override
    public final int writeData(byte[] buffer, int startIndex) {
        EmfParser.writeShort(buffer, startIndex, (short) data.data.length);
        startIndex += 2;
        System.arraycopy(data.data, 0, buffer, startIndex, data.data.length);
        startIndex += data.data.length;
        // Padding is decided from the absolute index, so it matches the padding counted by
        // getDataLength only when startIndex is even; the pad byte is skipped, not written.
        if ((startIndex & 1) != 0) {
            startIndex++;
        }
        // writePointYX writes the position in the same y-then-x order that parseBody reads.
        EmfParser.writePointYX(buffer, startIndex, data.position);
        startIndex += 4;
        return startIndex;
    }
}
