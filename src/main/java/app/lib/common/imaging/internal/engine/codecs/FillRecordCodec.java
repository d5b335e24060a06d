/*
 * Carries the single object table index of a select-object record between the stream and a
 * FillRecord. The index is read as an unsigned 16-bit word and written back as one 16-bit word. A
 * read followed by a write therefore gives back the same two bytes.
 */
package app.lib.common.imaging.internal.engine.codecs;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.codec.wmf.RecordCodec;
import app.convert.ArgumentException;
import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import app.lib.common.imaging.records.FillRecord;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;

/**
 * META_SELECTOBJECT (0x012D): the object table index, one unsigned 16-bit word.
 */
public class FillRecordCodec extends RecordCodec {
    @Override
    public void read(WmfRecord baseObject, BinaryReader reader, TimestampRecord stream) {
        FillRecord select = ValueConverter.coerce(baseObject, FillRecord.class);
        // A null from coerce means the record is not a FillRecord. The exception names both
        // classes, and the stream is left untouched.
        if (select == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't read object ", ArrayUtil.describe(baseObject).getName()));
        }
        select.setIndex(reader.readUShort());
    }

    @Override
    public void write(WmfRecord baseObject, RecordWriter recordWriter) {
        FillRecord select = ValueConverter.coerce(baseObject, FillRecord.class);
        if (select == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't write object ", ArrayUtil.describe(baseObject).getName()));
        }
        // The index was read unsigned, so it is written back as the same single word with no sign
        // handling.
        recordWriter.writeShort(select.getIndex());
    }
}
