/*
 * Handles a Placeholder1 record whose body is not decoded. read skips the remaining 16-bit words,
 * and write checks the type and emits nothing.
 */
package app.codec.wmf;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentException;
import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import app.protocol.records.TimestampRecord;
import app.protocol.records.Placeholder1;
import app.protocol.records.WmfRecord;

public class SkipCodec extends RecordCodec {
    @Override
    public void read(WmfRecord baseObject, BinaryReader reader, TimestampRecord stream) {
        Placeholder1 skip = ValueConverter.coerce(baseObject, Placeholder1.class);
        if (skip == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't read object ", ArrayUtil.describe(baseObject).getName()));
        }
        // The record size minus 3 is the number of 16-bit words read and discarded. For example, a
        // size of 8 skips 5, and a size of 3 or less skips nothing.
        long count = stream.getTimestamp() - 3;
        if (count > 0) {
            reader.readShorts((int) count);
        }
    }

    @Override
    public void write(WmfRecord baseObject, RecordWriter recordWriter) {
        Placeholder1 skip = ValueConverter.coerce(baseObject, Placeholder1.class);
        if (skip == null) {
            // After the type check nothing is written, so this codec contributes no body bytes.
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't write object ", ArrayUtil.describe(baseObject).getName()));
        }
    }
}
