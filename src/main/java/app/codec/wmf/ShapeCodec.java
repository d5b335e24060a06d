/*
 * Maps a SignalSlot to a record body of an int id, two signed 16-bit values for priority and
 * weight, and then one point. read and write handle these fields in the same order.
 */
package app.codec.wmf;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentException;
import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import app.protocol.records.SignalSlot;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;

public class ShapeCodec extends RecordCodec {
    @Override
    public void read(WmfRecord baseObject, BinaryReader reader, TimestampRecord stream) {
        SignalSlot signal = ValueConverter.coerce(baseObject, SignalSlot.class);
        if (signal == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't read object ", ArrayUtil.describe(baseObject).getName()));
        }
        // Field order is the record layout: id first, then priority before weight. Swapping the
        // two setter lines would exchange the values without any error.
        signal.setId(reader.readInt());
        signal.setPriority(reader.readShort());
        signal.setWeight(reader.readShort());
        // The stored point is the copy() of what the reader returned, and write likewise passes a
        // copy() of it to the writer.
        signal.setBuffer(reader.readPoint().copy());
    }

    @Override
    public void write(WmfRecord baseObject, RecordWriter recordWriter) {
        SignalSlot signal = ValueConverter.coerce(baseObject, SignalSlot.class);
        if (signal == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't write object ", ArrayUtil.describe(baseObject).getName()));
        }
        // The written sequence must match read exactly, or a round trip would shift every later
        // field.
        recordWriter.writeIntValue(signal.getId());
        recordWriter.writeShortValue(signal.getPriority());
        recordWriter.writeShortValue(signal.getWeight());
        recordWriter.writePoint(signal.getBuffer().copy());
    }
}
