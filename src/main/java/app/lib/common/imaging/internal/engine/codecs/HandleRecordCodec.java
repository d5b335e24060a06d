/*
 * Carries the offset of an offset-viewport-origin record between the stream and a HandleRecord as
 * one point. readPoint and writePoint both use the y-then-x order of the record. A read followed
 * by a write gives the same four bytes.
 */
package app.lib.common.imaging.internal.engine.codecs;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.codec.wmf.RecordCodec;
import app.convert.ArgumentException;
import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import app.lib.common.imaging.records.HandleRecord;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;

/**
 * META_OFFSETVIEWPORTORG (0x0211): the offset as y then x.
 */
public class HandleRecordCodec extends RecordCodec {
    @Override
    public void read(WmfRecord baseObject, BinaryReader reader, TimestampRecord stream) {
        HandleRecord offset = ValueConverter.coerce(baseObject, HandleRecord.class);
        // A record that is not a HandleRecord fails here with both class names, before any byte is
        // read.
        if (offset == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't read object ", ArrayUtil.describe(baseObject).getName()));
        }
        offset.setBuffer(reader.readPoint().copy());
    }

    @Override
    public void write(WmfRecord baseObject, RecordWriter recordWriter) {
        HandleRecord offset = ValueConverter.coerce(baseObject, HandleRecord.class);
        if (offset == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't write object ", ArrayUtil.describe(baseObject).getName()));
        }
        // getBuffer must be set before writing, because copy is called on it with no null check.
        recordWriter.writePoint(offset.getBuffer().copy());
    }
}
