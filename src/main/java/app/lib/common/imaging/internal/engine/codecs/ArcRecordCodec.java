/*
 * Moves the single point of an ArcRecord between a WMF record body and the object: read takes one
 * point from the reader, and write puts it back. Input that is not an ArcRecord is rejected with
 * an ArgumentException naming both types.
 */
package app.lib.common.imaging.internal.engine.codecs;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.codec.wmf.RecordCodec;
import app.convert.ArgumentException;
import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import app.lib.common.imaging.records.ArcRecord;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;

/**
 * META_LINETO (0x0213): the point as y then x.
 */
public class ArcRecordCodec extends RecordCodec {
    @Override
    public void read(WmfRecord baseObject, BinaryReader reader, TimestampRecord stream) {
        ArcRecord line = ValueConverter.coerce(baseObject, ArcRecord.class);
        if (line == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't read object ", ArrayUtil.describe(baseObject).getName()));
        }
        // The point goes through copy() before it is stored, and its y-then-x layout is handled by
        // the reader's readPoint.
        line.setBuffer(reader.readPoint().copy());
    }

    @Override
    public void write(WmfRecord baseObject, RecordWriter recordWriter) {
        ArcRecord line = ValueConverter.coerce(baseObject, ArcRecord.class);
        if (line == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't write object ", ArrayUtil.describe(baseObject).getName()));
        }
        // writePoint is the counterpart of readPoint in read, so the point's field order matches
        // on both sides.
        recordWriter.writePoint(line.getBuffer().copy());
    }
}
