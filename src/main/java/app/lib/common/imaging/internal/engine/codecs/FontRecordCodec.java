/*
 * Carries the offset of an offset-clip-region record between the stream and a FontRecord as one
 * point. readPoint and writePoint both use the y-then-x order that the record lays out. No other
 * field is read or written.
 */
package app.lib.common.imaging.internal.engine.codecs;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.codec.wmf.RecordCodec;
import app.convert.ArgumentException;
import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import app.lib.common.imaging.records.FontRecord;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;

/**
 * META_OFFSETCLIPRGN (0x0220): the offset as y then x.
 */
public class FontRecordCodec extends RecordCodec {
    @Override
    public void read(WmfRecord baseObject, BinaryReader reader, TimestampRecord stream) {
        FontRecord offset = ValueConverter.coerce(baseObject, FontRecord.class);
        // A record that is not a FontRecord raises ArgumentException naming both classes, before
        // any byte is read.
        if (offset == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't read object ", ArrayUtil.describe(baseObject).getName()));
        }
        offset.setBuffer(reader.readPoint().copy());
    }

    @Override
    public void write(WmfRecord baseObject, RecordWriter recordWriter) {
        FontRecord offset = ValueConverter.coerce(baseObject, FontRecord.class);
        if (offset == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't write object ", ArrayUtil.describe(baseObject).getName()));
        }
        // getBuffer must hold a point before writing, because copy is called on it without a null
        // check.
        recordWriter.writePoint(offset.getBuffer().copy());
    }
}
