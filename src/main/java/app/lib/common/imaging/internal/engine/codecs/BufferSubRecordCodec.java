/*
 * Moves a viewport extent between the byte stream and a BufferSubRecord: read decodes one point, y
 * before x, into the buffer, and write puts the buffer back with writePoint.
 */
package app.lib.common.imaging.internal.engine.codecs;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.codec.wmf.RecordCodec;
import app.convert.ArgumentException;
import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import app.protocol.records.BufferSubRecord;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;

/**
 * META_SETVIEWPORTEXT (0x020E): the extent as y then x.
 */
public class BufferSubRecordCodec extends RecordCodec {
    @Override
    public void read(WmfRecord baseObject, BinaryReader reader, TimestampRecord stream) {
        // coerce returns null for records of another class, and they are rejected with both class
        // names before any byte is read from the stream.
        BufferSubRecord extent = ValueConverter.coerce(baseObject, BufferSubRecord.class);
        if (extent == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't read object ", ArrayUtil.describe(baseObject).getName()));
        }
        extent.setBuffer(reader.readPoint().copy());
    }

    @Override
    public void write(WmfRecord baseObject, RecordWriter recordWriter) {
        BufferSubRecord extent = ValueConverter.coerce(baseObject, BufferSubRecord.class);
        if (extent == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't write object ", ArrayUtil.describe(baseObject).getName()));
        }
        // Writes exactly the two words that read consumes, keeping read and write symmetric.
        recordWriter.writePoint(extent.getBuffer().copy());
    }
}
