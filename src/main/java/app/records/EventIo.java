/*
 * Converts a ColorAdjustment object between the stream and a ShortRecord, using that record's
 * generic fields: code holds the size, length the flags, offset the illuminant index, left, top
 * and right the three gammas, bottom and width reference black and white, height contrast, xScale
 * brightness, yScale colorfulness and zScale the tint. readEvent and writeEvent must keep this
 * same order.
 */
package app.records;

import app.io.BinaryReader;
import app.io.BinaryWriter;
import xmp.model.ShortRecord;

/**
 * Reads and writes an EMF ColorAdjustment object: twelve 16-bit values (size, flags, illuminant
 * index, red, green and blue gamma, reference black and white, contrast, brightness,
 * colorfulness, red-green tint), kept in that order in the record's fields.
 */
public final class EventIo {
    private EventIo() {
    }

    public static ShortRecord readEvent(BinaryReader reader) {
        ShortRecord adjustment = new ShortRecord();
        adjustment.setCode(reader.readInt16());
        // Flags and illuminant index are read unsigned, 0–65535, while the other ten values are
        // signed.
        adjustment.setLength(reader.readUInt16());
        adjustment.setOffset(reader.readUInt16());
        adjustment.setLeft(reader.readInt16());
        adjustment.setTop(reader.readInt16());
        adjustment.setRight(reader.readInt16());
        adjustment.setBottom(reader.readInt16());
        adjustment.setWidth(reader.readInt16());
        adjustment.setHeight(reader.readInt16());
        adjustment.setXScale(reader.readInt16());
        adjustment.setYScale(reader.readInt16());
        adjustment.setZScale(reader.readInt16());
        return adjustment;
    }

    public static void writeEvent(BinaryWriter writer, ShortRecord adjustment) {
        writer.writeShort(adjustment.getCode());
        // The casts keep the low 16 bits, so an unsigned 40000 read earlier is written as (short)
        // -25536, the same two bytes.
        writer.writeShort((short) adjustment.getLength());
        writer.writeShort((short) adjustment.getOffset());
        writer.writeShort(adjustment.getLeft());
        writer.writeShort(adjustment.getTop());
        writer.writeShort(adjustment.getRight());
        writer.writeShort(adjustment.getBottom());
        writer.writeShort(adjustment.getWidth());
        writer.writeShort(adjustment.getHeight());
        writer.writeShort(adjustment.getXScale());
        writer.writeShort(adjustment.getYScale());
        writer.writeShort(adjustment.getZScale());
    }
}
