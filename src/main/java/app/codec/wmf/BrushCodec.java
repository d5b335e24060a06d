/*
 * Maps a CodeHolder to and from its record body: a 24-bit code followed by one point. Both methods
 * use the same order, so they stay symmetric.
 */
package app.codec.wmf;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentException;
import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import app.protocol.records.CodeHolder;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;

public class BrushCodec extends RecordCodec {
    @Override
    public void read(WmfRecord baseObject, BinaryReader reader, TimestampRecord stream) {
        CodeHolder brush = ValueConverter.coerce(baseObject, CodeHolder.class);
        if (brush == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't read object ", ArrayUtil.describe(baseObject).getName()));
        }
        // The code must be consumed before the point, matching write24 and then writePoint in
        // write.
        brush.setCode(reader.readUInt24());
        // Stores the result of copy() rather than the point the reader returned; write likewise
        // passes a copy() of the stored point to the writer.
        brush.setBuffer(reader.readPoint().copy());
    }

    @Override
    public void write(WmfRecord baseObject, RecordWriter recordWriter) {
        CodeHolder brush = ValueConverter.coerce(baseObject, CodeHolder.class);
        if (brush == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't write object ", ArrayUtil.describe(baseObject).getName()));
        }
        recordWriter.write24(brush.getCode());
        recordWriter.writePoint(brush.getBuffer().copy());
    }
}
