/*
 * Maps a RangePair to a record body of two points followed by a rectangle. read fills lower, upper
 * and data in that order, and write emits them in the same order.
 */
package app.codec.wmf;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentException;
import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import app.protocol.records.RangePair;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;

public class PathCodec extends RecordCodec {
    @Override
    public void read(WmfRecord baseObject, BinaryReader reader, TimestampRecord stream) {
        RangePair path = ValueConverter.coerce(baseObject, RangePair.class);
        if (path == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't read object ", ArrayUtil.describe(baseObject).getName()));
        }
        // Each value stored is the copy() of what the reader returned. Lower must come before
        // upper because both are read by the same readPoint call.
        path.setLower(reader.readPoint().copy());
        path.setUpper(reader.readPoint().copy());
        // The rectangle is read with readRectFlipped and written with writeBoundsSwapped, so a
        // change to one must be matched in the other to keep a round trip stable.
        path.setData(reader.readRectFlipped().copy());
    }

    @Override
    public void write(WmfRecord baseObject, RecordWriter recordWriter) {
        RangePair path = ValueConverter.coerce(baseObject, RangePair.class);
        if (path == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't write object ", ArrayUtil.describe(baseObject).getName()));
        }
        recordWriter.writePoint(path.getLower().copy());
        recordWriter.writePoint(path.getUpper().copy());
        recordWriter.writeBoundsSwapped(path.getData().copy());
    }
}
