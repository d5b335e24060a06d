/*
 * Maps the fixed part of a META_SETDIBTODEV record onto a RectBounds record and back. read pulls
 * seven fields in record order, and write emits them in the same order with the same widths. The
 * order of calls in each method is the layout itself: moving one line shifts every later field. A
 * record that does not coerce to RectBounds raises ArgumentException before any I/O.
 */
package app.lib.common.imaging.internal.engine.codecs;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.codec.wmf.RecordCodec;
import app.convert.ArgumentException;
import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import app.protocol.records.RectBounds;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;

/**
 * META_SETDIBTODEV (0x0D33): ColorUsage (held as depth), ScanCount and StartScan (held as the size point, y and x), the DIB origin (y, x), the height and width, and the destination (held as the origin point); the bitmap that follows is not kept (the reader passes over the rest of the record).
 */
public class RectBoundsCodec extends RecordCodec {
    @Override
    public void read(WmfRecord baseObject, BinaryReader reader, TimestampRecord stream) {
        RectBounds dib = ValueConverter.coerce(baseObject, RectBounds.class);
        if (dib == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't read object ", ArrayUtil.describe(baseObject).getName()));
        }
        // ColorUsage is read unsigned, so depth lies in 0 to 65535, and writeShort sends it back
        // as one word.
        dib.setDepth(reader.readUShort());
        // readPoint takes two 16-bit words, ScanCount then StartScan, which land in size as y and
        // x.
        dib.setSize(reader.readPoint().copy());
        // The four signed words that follow are the DIB origin y and x, then height and width, so
        // negative values stay negative.
        dib.setY(reader.readShort());
        dib.setX(reader.readShort());
        dib.setHeight(reader.readShort());
        dib.setWidth(reader.readShort());
        // The destination point closes the fixed part, and nothing after it is read here.
        dib.setOrigin(reader.readPoint().copy());
    }

    @Override
    public void write(WmfRecord baseObject, RecordWriter recordWriter) {
        RectBounds dib = ValueConverter.coerce(baseObject, RectBounds.class);
        if (dib == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't write object ", ArrayUtil.describe(baseObject).getName()));
        }
        recordWriter.writeShort(dib.getDepth());
        recordWriter.writePoint(dib.getSize().copy());
        // The int getters are narrowed to short, so a value outside -32768 to 32767 keeps only its
        // low 16 bits. For example, 40000 goes out as -25536.
        recordWriter.writeShortValue((short) dib.getY());
        recordWriter.writeShortValue((short) dib.getX());
        recordWriter.writeShortValue((short) dib.getHeight());
        recordWriter.writeShortValue((short) dib.getWidth());
        recordWriter.writePoint(dib.getOrigin().copy());
    }
}
