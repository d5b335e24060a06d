/*
 * Reads EMF records one at a time from an input stream and builds the matching record objects. Its
 * static part gives records read and write helpers for little-endian fields under their own names.
 * setInputStream must be called before readRecord. readRecord reads a header, checks the size,
 * reads the rest and lets the created record parse its data. groupEnhancedMetafiles works
 * separately on a parsed Record array and joins the split enhanced metafile carried in its escape
 * records.
 */
package app.canvas;

import codec.bytes.BinaryIo;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import app.error.DecodeException;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the records of an EMF stream; its static part reads and writes the little-endian record
 * fields under the names the records use.
 */
final class EmfParser extends BinaryIo {
    /**
     * Null until setInputStream is called; readRecord then fails with a NullPointerException.
     */
    private InputStream input;

    /** Records larger than this many bytes are refused. */
    int maxRecordSize = 1 << 24;

    EmfParser() {
    }

    /**
     * Must be set before readRecord; the parser neither closes nor buffers the stream.
     */
    void setInputStream(InputStream input) {
        this.input = input;
    }

    /**
     * Reads the next record: an 8-byte header (type, size including the header) and its data.
     * Returns null at the end of the stream.
     */
    DrawOp readRecord() throws DecodeException {
        try {
            byte[] header = new byte[8];
            // readNBytes blocks until 8 bytes arrive or the stream ends, so a short count means
            // the stream ended.
            int count = input.readNBytes(header, 0, 8);
            // Zero bytes means the stream ended cleanly between records.
            if (count == 0) {
                return null;
            }
            // A header cut off partway is a damaged stream, not a normal end.
            if (count < 8) {
                throw new DecodeException("Error reading EMF record");
            }
            int type = readInt(header, 0);
            int size = readInt(header, 4);
            // The size includes the header, so anything under 8 is impossible. The upper bound,
            // 16777216 bytes by default, stops a bad size from allocating a huge array.
            if (size < 8 || size > maxRecordSize) {
                throw new DecodeException("Error reading EMF record");
            }
            // Allocated only after the size check, so its length lies between 8 and maxRecordSize.
            byte[] data = new byte[size];
            // The header is copied in so the record holds the whole record, with its data starting
            // at offset 8. For size 20, data[8..19] holds the 12 data bytes.
            System.arraycopy(header, 0, data, 0, 8);
            // A short read here means the stream ended inside the record.
            if (input.readNBytes(data, 8, size - 8) < size - 8) {
                throw new DecodeException("Error reading EMF record");
            }
            DrawOp record = createRecord(type);
            // The data length excludes the 8 header bytes.
            record.readData(data, 8, size - 8);
            return record;
        } catch (IOException e) {
            // I/O failures are rethrown as DecodeException with the cause attached.
            throw new DecodeException("Error reading EMF record", e);
        }
    }

    /**
     * Creates an empty record for the type; its fields are filled only by the later readData call.
     */
    private static DrawOp createRecord(int type) {
        // Each listed type number gets its record class. Numbers not listed, such as 29, 33 or
        // anything above 115, become a RawBytesRecord that holds the type.
        switch (type) {
            case 1: return new EmfHeaderRecord();
            case 2: return new ObjectCreateRecord();
            case 3: return new ObjectIndexRecord();
            case 4: return new ClipRecord();
            case 5: return new PolygonOp();
            case 6: return new PolylineToRecord();
            case 7: return new WindowOrgRecord();
            case 8: return new SizedRecord();
            case 9: return new ModeRecord();
            case 10: return new TextAlignRecord();
            case 11: return new PenPositionRecord();
            case 12: return new EscapeRecord();
            case 13: return new ResolutionRecord();
            case 14: return new PaletteEofRecord();
            case 15: return new PointColorRecord();
            case 16: return new IntOp();
            case 17: return new NameOp();
            case 18: return new DefaultFlagRecord();
            case 19: return new CountRecord();
            case 20: return new IntStateRecord();
            case 21: return new ModeRecord2();
            case 22: return new SetTextAlignRecord();
            case 23: return new LogFontRecord();
            case 24: return new SetTextColorRecord();
            case 25: return new PolyFillModeRecord();
            case 26: return new WindowOriginRecord();
            case 27: return new MoveToExRecord();
            case 28: return new RecordTypeOnlyA();
            case 30: return new RectangleRecord();
            case 31: return new Record32();
            case 32: return new Record32Alt();
            case 34: return new IntValueOp();
            case 35: return new TransformOp();
            case 36: return new TransformRecord();
            case 37: return new IntFieldRecord();
            case 38: return new BrushRecord();
            case 39: return new HandleRecord();
            case 40: return new IntValueRecord2();
            case 41: return new EllipseOriginRecord();
            case 42: return new EllipseRecord2();
            case 43: return new ClipRegionRecord2();
            case 44: return new RoundRectOp();
            case 45: return new PieRecord();
            case 47: return new ArcRecord3();
            case 48: return new IntRefRecord();
            case 49: return new PaletteRecord2();
            case 50: return new PaletteRecord();
            case 51: return new PairRecord();
            case 52: return new SaveStateRecord();
            case 53: return new PointColorOp();
            case 54: return new LineToRecord();
            case 55: return new ArcSegmentRecord();
            case 56: return new PointArrayRecord2();
            case 57: return new IntValueRecord3();
            case 59: return new BeginPathRecord2();
            case 60: return new EndPathRecord();
            case 61: return new ClosePathRecord();
            case 62: return new EndPathRecord2();
            case 63: return new StrokeAndFillPathRecord();
            case 64: return new StrokePathRecord();
            case 65: return new PathFlattenRecord();
            case 66: return new TextRecord();
            case 67: return new PathEndRecord();
            case 68: return new ResetStateRecord();
            case 70: return new GdiCommentRecord();
            case 71: return new BoundedTransformRecord();
            case 72: return new StrokePathOp();
            case 73: return new FillPathRecord();
            case 74: return new ObjectRecord();
            case 75: return new ClipRegionRecord();
            case 76: return new BitmapBlitRecord();
            case 77: return new ImageObjectRecord();
            case 78: return new DrawingStateRecord();
            case 79: return new ComplexShapeRecord();
            case 80: return new PathBoundsRecord();
            case 81: return new BitmapRectRecord();
            case 82: return new ExtTextRecord();
            case 84: return new BeginPathRecord();
            case 85: return new FillBrushRecord();
            case 86: return new DeviceContextRecord();
            case 87: return new ObjectDeleteRecord();
            case 88: return new PolygonRecord2();
            case 89: return new PolyPointsRecord();
            case 90: return new PolyPolyline16Record();
            case 91: return new PolyPolygon16Record();
            case 92: return new PathDataRecord();
            case 93: return new Record93();
            case 94: return new SaveStateRecord4();
            case 95: return new PolygonRecord();
            case 96: return new ArcRecord4();
            case 97: return new RegionRecord();
            case 98: return new MarkerRecord();
            case 114: return new ImageRecord2();
            case 115: return new MarkerPairRecord();
            default: return new RawBytesRecord(type);
        }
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
        // Identical to writePointInt.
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
        // Writes width then height, each as a 32-bit value; writeSizeShort uses the opposite
        // order.
        writeInt(bytes, offset, value.width);
        writeInt(bytes, offset + 4, value.height);
    }

    /** Writes height before width, as 16-bit values. */
    public static void writeSizeShort(byte[] bytes, int offset, Dimension value) {
        // The casts keep only the low 16 bits, so a height of 70000 is written as 4464.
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
        // Buffer for the run in progress; null while no run is open.
        ByteArrayOutputStream current = null;
        // Records are visited in order, because a metafile's chunks must be consecutive to be
        // joined.
        for (Record record : records) {
            EmfEscapeHeader header = null;
            // A chunk must be a BlobOp with tag 0x000F whose data starts with the expected header.
            // A header that fails isValid is treated like any other record.
            if (record instanceof BlobOp && ((BlobOp) record).tag == 0x000F
                    && EmfEscapeHeader.isHeader(((BlobOp) record).data)) {
                // Built only after isHeader passes, so the constructor sees data that at least
                // starts like a header.
                header = new EmfEscapeHeader(((BlobOp) record).data);
            }
            if (header == null || !header.isValid()) {
                // Any non-chunk record closes the open run and stores its joined bytes.
                if (current != null) {
                    metafiles.add(current.toByteArray());
                    current = null;
                }
                continue;
            }
            // A run opens only on a valid chunk, so records without chunks add nothing to the
            // list.
            if (current == null) {
                current = new ByteArrayOutputStream();
            }
            // Only the payload is kept; the per-chunk header is dropped.
            current.write(header.payload, 0, header.payload.length);
        }
        // Flushes a run that reaches the end of the array. For example, chunks A and B, then
        // another record, then chunk C give two arrays: A followed by B, and C alone. An empty
        // array gives an empty list.
        if (current != null) {
            metafiles.add(current.toByteArray());
        }
        return metafiles;
    }
}
