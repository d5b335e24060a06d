/*
 * Handles a record that carries one poly-fill mode value in a FlagHolder. read accepts an optional
 * extra 16-bit word, while write always emits just the single value.
 */
package app.codec.wmf;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentException;
import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import app.protocol.records.FlagHolder;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;

public class ModeCodec extends RecordCodec {
    @Override
    public void read(WmfRecord baseObject, BinaryReader reader, TimestampRecord stream) {
        FlagHolder mode = ValueConverter.coerce(baseObject, FlagHolder.class);
        if (mode == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't read object ", ArrayUtil.describe(baseObject).getName()));
        }
        mode.setPolyFillMode(reader.readShort());
        // When the record size is 5 or more, one more unsigned 16-bit word is read and dropped; at
        // size 4 or less nothing further is consumed.
        if (stream.getTimestamp() > 4) {
            reader.readUShort();
        }
    }

    @Override
    public void write(WmfRecord baseObject, RecordWriter recordWriter) {
        FlagHolder mode = ValueConverter.coerce(baseObject, FlagHolder.class);
        if (mode == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't write object ", ArrayUtil.describe(baseObject).getName()));
        }
        // Only the low 8 bits of the mode are kept. For example, 0x102 is written as 2.
        recordWriter.writeShortValue((short) (mode.getPolyFillMode() & 255));
    }
}
