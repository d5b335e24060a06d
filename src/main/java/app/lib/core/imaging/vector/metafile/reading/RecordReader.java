/*
 * Pulls records from the stream given to setInput, tracking in position how many bytes have been
 * consumed so the limit can be enforced. readRecord reads the 8-byte header and checks the size
 * against the limit. It then reads the body through readBody, lets create choose the record object
 * by type and has that object parse the body. setInput must come before readRecord and resets
 * position to 0. Every stream or size failure surfaces as a BlockException.
 */
package app.lib.core.imaging.vector.metafile.reading;

import app.record.BinaryRecord;
import font.table.BlockException;
import io.bytes.ByteArrayRecord;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads EMF records one at a time: each starts with its type and its size (both 32-bit
 * little-endian, the size counting these 8 bytes and a multiple of 4), then the body. A record
 * whose type has a record class is read into it; any other record keeps its body as raw bytes, so
 * it is written back unchanged and draws nothing.
 */
public class RecordReader {
    private InputStream input;
    /**
     * Long.MAX_VALUE means unlimited until setLimit is called; a negative limit makes every
     * readRecord return null.
     */
    private long limit = Long.MAX_VALUE;
    /**
     * Counts every byte readFully consumed, short reads included, so it stays in step with the
     * stream.
     */
    private long position;

    public RecordReader() {
    }

    public void setInput(InputStream input) {
        this.input = input;
        this.position = 0;
    }

    /** The number of bytes, counted from the start of the input, after which no record is read. */
    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * The next record, or null at the end of the input or of the limit. A record that runs past
     * either, or that claims fewer than 8 bytes, is refused.
     */
    public BinaryRecord readRecord() throws BlockException {
        // Returns null when not even a header fits: with limit 100 and position 96, 104 exceeds
        // 100, so nothing is read.
        if (this.position + 8 > this.limit) {
            return null;
        }
        byte[] header = new byte[8];
        int got = readFully(header);
        // No bytes at all is the normal end between records; a partial header means the stream was
        // cut.
        if (got == 0) {
            return null;
        }
        if (got < 8) {
            throw new BlockException("Truncated EMF record header.");
        }
        int type = readInt32(header, 0);
        // Masking reads the size unsigned, so 0xFFFFFFFF becomes 4294967295 rather than -1 and
        // fails the checks below.
        long size = readInt32(header, 4) & 0xFFFFFFFFL;
        // position already includes the header, so position - 8 is where the record began. At
        // position 108 with size 24, the record ends at 124, which must not pass the limit. The
        // last test keeps the body length castable to int.
        if (size < 8 || this.position - 8 + size > this.limit || size - 8 > Integer.MAX_VALUE) {
            throw new BlockException("Invalid EMF record size " + size + " for record type " + type + ".");
        }
        byte[] body = readBody((int) (size - 8));
        // readBody returns fewer bytes when the stream ends early, and such a record is refused
        // rather than parsed short.
        if (body.length < size - 8) {
            throw new BlockException("Truncated EMF record of type " + type + ".");
        }
        // Unknown types get a ByteArrayRecord, so a successfully read record is never null.
        BinaryRecord record = create(type);
        try {
            // Wrapping the IOException gives callers a single exception type for every failure.
            record.read(body, 0, body.length);
        } catch (IOException e) {
            throw new BlockException("EMF record of type " + type + " could not be read: " + e.getMessage());
        }
        return record;
    }

    /** The record class for an EMF record type (EMR_* numbers of MS-EMF 2.1.1). */
    private static BinaryRecord create(int type) {
        // Each call builds a fresh object, so records never share state.
        switch (type) {
            case 1: return new a.a.a.x5.b.a.emf.HeaderRecord();
            case 3: return new app.draw2.PolyPathCommand();
            case 4: return new app.draw2.PolyLineCommand();
            case 6: return new app.draw2.PolyClearCommand();
            case 9: return new a.a.a.x5.b.a.operands.PointOp9();
            case 10: return new a.a.a.x5.b.a.operands.Op10();
            case 11: return new a.a.a.x5.b.a.operands.PointOp11();
            case 12: return new a.a.a.x5.b.a.operands.Op12();
            case 13: return new a.a.a.x5.b.a.operands.Op13();
            case 14: return new a.a.a.x5.b.a.emf.EofRecord();
            case 15: return new app.draw2.LineCommand();
            case 16: return new a.a.a.x5.b.a.operands.IntOp16();
            case 17: return new a.a.a.x5.b.a.operands.Op17();
            case 18: return new a.a.a.x5.b.a.operands.Op18();
            case 19: return new a.a.a.x5.b.a.operands.Op19();
            case 20: return new a.a.a.x5.b.a.operands.Op20();
            case 21: return new a.a.a.x5.b.a.operands.Op21();
            case 22: return new a.a.a.x5.b.a.operands.Op22();
            case 23: return new a.a.a.x5.b.a.operands.ReaderOp23();
            case 24: return new a.a.a.x5.b.a.operands.ColorOp24();
            case 25: return new a.a.a.x5.b.a.operands.ColorOp25();
            case 27: return new a.a.a.x5.b.a.operands.PairDrawOp27();
            case 31: return new a.a.a.x5.b.a.operands.FourIntOp31();
            case 32: return new a.a.a.x5.b.a.operands.FourIntOp32();
            case 33: return new a.a.a.x5.b.a.operands.FlushOp33();
            case 34: return new a.a.a.x5.b.a.operands.IntOp34();
            case 35: return new app.metafile.records2.TransformRecord();
            case 36: return new app.metafile.records2.TransformedRecord();
            case 38: return new pdf.markers.records.StrokeRecord();
            case 39: return new pdf.markers.records.FillRecord();
            case 43: return new app.draw2.RectStrokeCommand();
            case 44: return new app.draw2.RoundRectCommand();
            case 47: return new app.draw2.ArcDrawCommand();
            case 49: return new pdf.markers.records.BrushRecord();
            case 52: return new a.a.a.x5.b.a.operands.Op52();
            case 54: return new app.draw2.MoveToCommand();
            case 57: return new a.a.a.x5.b.a.operands.IntOp57();
            case 58: return new a.a.a.x5.b.a.operands.IntOp58();
            case 62: return new app.draw2.ShapeOpCommand();
            case 70: return new image.metafile.gdi.GdiCommentRecord();
            case 71: return new app.draw2.ClipBoxShape();
            case 72: return new app.draw2.StrokedPathShape();
            case 73: return new a.a.a.x5.b.a.operands.Op73();
            case 74: return new app.draw2.DrawShapeCommand();
            case 75: return new app.imaging.kit.core.internal.engine.records.ClipRegionRecord();
            case 76: return new app.draw.ShapeRecord();
            case 78: return new app.draw.MaskRecord();
            case 82: return new pdf.markers.records.BitmapRecord();
            case 85: return new app.draw2.PolyCommand85();
            case 86: return new app.draw2.PolyFillCommand();
            case 87: return new app.draw2.PolyStrokeCommand();
            case 89: return new app.draw2.PolyClipCommand();
            case 93: return new pdf.markers.records.PathStrokeRecord();
            case 94: return new pdf.markers.records.PolyPathRecord();
            case 95: return new pdf.markers.records.PolygonRecord();
            case 98: return new a.a.a.x5.b.a.operands.Op98();
            case 104: return new a.a.a.x5.b.a.operands.HeaderRecord104();
            case 114: return new app.draw.BitmapRecord();
            case 115: return new a.a.a.x5.b.a.operands.Op115();
            case 118: return new app.draw2.GradientMesh();
            default: return new ByteArrayRecord(type);
        }
    }

    private byte[] readBody(int length) throws BlockException {
        // Starting the buffer at no more than 8192 bytes keeps a header that claims a huge size
        // from allocating it before the data arrives.
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 8192));
        byte[] chunk = new byte[Math.min(length, 8192)];
        while (out.size() < length) {
            // The shared chunk is reused while it fits. The tail gets an exact-size array so no
            // bytes of the next record are read: length 10000 reads 8192, then 1808.
            byte[] part = length - out.size() < chunk.length ? new byte[length - out.size()] : chunk;
            int got = readFully(part);
            out.write(part, 0, got);
            // A short read means end of stream; stopping here leaves a short body for readRecord
            // to refuse.
            if (got < part.length) {
                break;
            }
        }
        return out.toByteArray();
    }

    private int readFully(byte[] buffer) throws BlockException {
        int total = 0;
        try {
            while (total < buffer.length) {
                // read may return fewer bytes than asked, so this repeats until the buffer is full
                // or -1 signals the end.
                int n = this.input.read(buffer, total, buffer.length - total);
                if (n < 0) {
                    break;
                }
                total += n;
            }
        } catch (IOException e) {
            throw new BlockException("EMF stream could not be read: " + e.getMessage());
        }
        this.position += total;
        return total;
    }

    private static int readInt32(byte[] data, int offset) {
        // Little-endian, so byte 0 is the lowest. Masking with 0xFF stops sign extension, so bytes
        // 0xF0 0 0 0 give 240, not -16.
        return (data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8)
                | ((data[offset + 2] & 0xFF) << 16) | ((data[offset + 3] & 0xFF) << 24);
    }
}
