/*
 * Carries the point of a move-to record between the stream and a PadRecord. readPoint and
 * writePoint use the same y-then-x order. A read followed by a write gives the same four bytes.
 */
package app.lib.common.imaging.internal.engine.codecs;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.codec.wmf.RecordCodec;
import app.convert.ArgumentException;
import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import app.lib.common.imaging.records.PadRecord;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;

/**
 * META_MOVETO (0x0214): the point as y then x.
 */
public class PadRecordCodec extends RecordCodec {
    @Override
    public void read(WmfRecord baseObject, BinaryReader reader, TimestampRecord stream) {
        PadRecord move = ValueConverter.coerce(baseObject, PadRecord.class);
        // A record that is not a PadRecord fails with both class names before the point is read.
        if (move == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't read object ", ArrayUtil.describe(baseObject).getName()));
        }
        move.setBuffer(reader.readPoint().copy());
    }

    @Override
    public void write(WmfRecord baseObject, RecordWriter recordWriter) {
        PadRecord move = ValueConverter.coerce(baseObject, PadRecord.class);
        if (move == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't write object ", ArrayUtil.describe(baseObject).getName()));
        }
        // getBuffer must hold a point before writing, because copy is called on it directly.
        recordWriter.writePoint(move.getBuffer().copy());
    }
}
