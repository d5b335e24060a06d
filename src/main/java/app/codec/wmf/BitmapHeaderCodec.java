/*
 * Converts the fixed Bitmap16 fields between a byte stream and a DataHeader0. readHeader and
 * writeHeader handle the same six fields in the same order and widths, so a header that is written
 * back reads the same. Reading can also pull in the bits, but writing never emits them.
 */
package app.codec.wmf;

import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import app.protocol.records.DataHeader0;

/**
 * Reads and writes the fixed part of a Bitmap16 object (MS-WMF 2.2.2.1): Type, Width, Height and
 * WidthBytes as 16-bit words, then Planes and BitsPixel as bytes, 10 bytes in all. DataHeader0 holds
 * them as type, length (width), offset (height), stride (width bytes), mode (planes) and level
 * (bits per pixel).
 */
public final class BitmapHeaderCodec {
    /**
     * Only static methods, so no instances are made.
     */
    private BitmapHeaderCodec() {
    }

    /**
     * Reads the fixed fields. When headerOnly is false the Bits that follow (Height rows of
     * WidthBytes bytes) are read into the header's data as well.
     */
    public static void readHeader(DataHeader0 header, BinaryReader reader, boolean headerOnly) {
        header.setType(reader.readShort());
        header.setLength(reader.readShort());
        header.setOffset(reader.readShort());
        header.setStride(reader.readShort());
        header.setMode(reader.readByte());
        header.setLevel(reader.readByte());
        if (!headerOnly) {
            // Stride and height are masked with 0xFFFF so each word counts as unsigned. For
            // example, WidthBytes 4 and Height 3 read 12 bytes. Without the mask, a height word of
            // 0x8000 would give a negative byte count.
            header.setData(reader.readBytes((header.getStride() & 0xFFFF) * (header.getOffset() & 0xFFFF)));
        }
    }

    /** Writes the fixed fields only; the caller writes the bits. */
    public static void writeHeader(DataHeader0 header, RecordWriter writer) {
        writer.writeShortValue(header.getType());
        writer.writeShortValue(header.getLength());
        writer.writeShortValue(header.getOffset());
        writer.writeShortValue(header.getStride());
        writer.writeByte(header.getMode());
        writer.writeByte(header.getLevel());
    }
}
