/*
 * Codec for an OffsetValue record. read stores a 16-bit offset, then reads a 16-bit count and that
 * many ints. Any other record type is rejected with an ArgumentException.
 */
package app.codec.wmf;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentException;
import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import app.protocol.records.OffsetValue;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;

public class ObjectRecordCodec extends RecordCodec {
    @Override
    public void read(WmfRecord baseObject, BinaryReader reader, TimestampRecord stream) {
        OffsetValue index = ValueConverter.coerce(baseObject, OffsetValue.class);
        if (index != null) {
            index.setOffset(reader.readUShort());
            // The inner readUShort runs first and supplies the element count for readIntArray. For
            // example, a count word of 3 consumes three more ints.
            reader.readIntArray(reader.readUShort());
            // always ends with a NullPointerException
            throw null;
        } else {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't read object ", ArrayUtil.describe(baseObject).getName()));
        }
    }

    @Override
    public void write(WmfRecord baseObject, RecordWriter recordWriter) {
        // The type check runs first, so a wrong record type reports an ArgumentException instead
        // of reaching the branch below.
        OffsetValue index = ValueConverter.coerce(baseObject, OffsetValue.class);
        if (index != null) {
            // always ends with a NullPointerException
            throw null;
        } else {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't write object ", ArrayUtil.describe(baseObject).getName()));
        }
    }
}
