/*
 * Handles a record that holds one draw-mode value in a CountHolder. read accepts an optional extra
 * 16-bit word, and write emits just the single value.
 */
package app.codec.wmf;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentException;
import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import app.protocol.records.CountHolder;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;

public class WindowCodec extends RecordCodec {
    @Override
    public void read(WmfRecord baseObject, BinaryReader reader, TimestampRecord stream) {
        CountHolder count = ValueConverter.coerce(baseObject, CountHolder.class);
        if (count == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't read object ", ArrayUtil.describe(baseObject).getName()));
        }
        count.setDrawMode(reader.readShort());
        // Only records with a size above 4 carry the extra unsigned word, which is read and
        // dropped. For example, size 5 consumes it, while size 4 stops after the mode.
        if (stream.getTimestamp() > 4) {
            reader.readUShort();
        }
    }

    @Override
    public void write(WmfRecord baseObject, RecordWriter recordWriter) {
        CountHolder count = ValueConverter.coerce(baseObject, CountHolder.class);
        if (count == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't write object ", ArrayUtil.describe(baseObject).getName()));
        }
        // The value is written as a short with no masking, unlike the 8-bit mask in ModeCodec.
        recordWriter.writeShortValue((short) count.getDrawMode());
    }
}
