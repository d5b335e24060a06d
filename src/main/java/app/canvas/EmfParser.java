package app.canvas;

import codec.bytes.BinaryIo;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Little-endian reading and writing of the metafile record fields, under the names the records use.
 */
final class EmfParser extends BinaryIo {
    private EmfParser() {
    }

    public static long readUnsignedInt(byte[] bytes, int offset) {
        return readLong(bytes, offset);
    }

    public static Rectangle readRectangle(byte[] bytes, int offset) {
        return readRectInts(bytes, offset);
    }

    public static void writeRectangle(byte[] bytes, int offset, Rectangle value) {
        writeRectInts(bytes, offset, value);
    }

    public static Rectangle readShortRectangle(byte[] bytes, int offset) {
        return readRectShorts(bytes, offset);
    }

    public static void writeRectangleShort(byte[] bytes, int offset, Rectangle value) {
        writeRectShorts(bytes, offset, value);
    }

    public static Point readPointInt(byte[] bytes, int offset) {
        return readPointInts(bytes, offset);
    }

    public static void writePoint(byte[] bytes, int offset, Point value) {
        writePointInts(bytes, offset, value);
    }

    public static void writePointInt(byte[] bytes, int offset, Point value) {
        writePointInts(bytes, offset, value);
    }

    public static Point readPointShort(byte[] bytes, int offset) {
        return readPointXFirst(bytes, offset);
    }

    public static void writePointShort(byte[] bytes, int offset, Point value) {
        writePointShortsXY(bytes, offset, value);
    }

    /** Writes y before x, as 16-bit values. */
    public static void writePointYX(byte[] bytes, int offset, Point value) {
        writePointShorts(bytes, offset, value);
    }

    public static void writeSize(byte[] bytes, int offset, Dimension value) {
        writeInt(bytes, offset, value.width);
        writeInt(bytes, offset + 4, value.height);
    }

    /** Writes height before width, as 16-bit values. */
    public static void writeSizeShort(byte[] bytes, int offset, Dimension value) {
        writeShort(bytes, offset, (short) value.height);
        writeShort(bytes, offset + 2, (short) value.width);
    }

    public static Color readColor(byte[] bytes, int offset) {
        return readRgb(bytes, offset);
    }

    public static void writeColor(byte[] bytes, int offset, Color value) {
        writeRgb(bytes, offset, value);
    }

    public static AffineTransform readTransform(byte[] bytes, int offset) {
        return readAffine(bytes, offset);
    }

    public static void writeTransform(byte[] bytes, int offset, AffineTransform value) {
        writeAffine(bytes, offset, value);
    }

    public static int alignTo4(int value) {
        return align4(value);
    }

    /**
     * Joins the payloads of each run of META_ESCAPE_ENHANCED_METAFILE comment records (escape 0x000F
     * carrying the "WMFC" header) into the enhanced metafile they split up. Invalid chunks end a run.
     */
    static List<byte[]> groupEnhancedMetafiles(Record[] records) {
        List<byte[]> metafiles = new ArrayList<>();
        ByteArrayOutputStream current = null;
        for (Record record : records) {
            EmfEscapeHeader header = null;
            if (record instanceof BlobOp && ((BlobOp) record).tag == 0x000F
                    && EmfEscapeHeader.isHeader(((BlobOp) record).data)) {
                header = new EmfEscapeHeader(((BlobOp) record).data);
            }
            if (header == null || !header.isValid()) {
                if (current != null) {
                    metafiles.add(current.toByteArray());
                    current = null;
                }
                continue;
            }
            if (current == null) {
                current = new ByteArrayOutputStream();
            }
            current.write(header.payload, 0, header.payload.length);
        }
        if (current != null) {
            metafiles.add(current.toByteArray());
        }
        return metafiles;
    }
}
