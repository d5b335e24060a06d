/*
 * Moves the viewport origin of META_SETVIEWPORTORG between the stream and a ShapeRecord, whose
 * buffer holds the point. read and write each coerce the record and throw ArgumentException for
 * any other type. Each then transfers one point of two 16-bit words.
 */
package app.lib.common.imaging.internal.engine.codecs;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.codec.wmf.RecordCodec;
import app.convert.ArgumentException;
import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import app.lib.common.imaging.records.ShapeRecord;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;

/**
 * META_SETVIEWPORTORG (0x020D): the origin as y then x.
 */
public class ShapeRecordCodec extends RecordCodec {
    @Override
    public void read(WmfRecord baseObject, BinaryReader reader, TimestampRecord stream) {
        ShapeRecord origin = ValueConverter.coerce(baseObject, ShapeRecord.class);
        if (origin == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't read object ", ArrayUtil.describe(baseObject).getName()));
        }
        // readPoint consumes y before x, matching the record layout, and the returned point goes
        // through copy() before it is stored.
        origin.setBuffer(reader.readPoint().copy());
    }

    @Override
    public void write(WmfRecord baseObject, RecordWriter recordWriter) {
        ShapeRecord origin = ValueConverter.coerce(baseObject, ShapeRecord.class);
        if (origin == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't write object ", ArrayUtil.describe(baseObject).getName()));
        }
        // writePoint serves as the partner of readPoint in read, emitting the buffer point in the
        // same y-then-x order.
        recordWriter.writePoint(origin.getBuffer().copy());
    }
}
