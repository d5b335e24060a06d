/*
 * Reads and writes META_CREATEBRUSHINDIRECT as the LogBrush held by the object of a TypedRecord,
 * after HeaderRecordCodec has read its own part. The three LogBrush fields land in startIndex,
 * endIndex and stepIndex. write emits them in the same order with the same widths.
 */
package app.lib.common.imaging.internal.engine.codecs;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.codec.wmf.HeaderRecordCodec;
import app.convert.ArgumentException;
import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import app.lib.common.imaging.records.TypedRecord;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;

/**
 * META_CREATEBRUSHINDIRECT (0x02FC): a LogBrush: the style (unsigned 16 bits), the ColorRef and the hatch (unsigned 16 bits).
 */
public class TypedRecordCodec extends HeaderRecordCodec {
    @Override
    public void read(WmfRecord baseObject, BinaryReader reader, TimestampRecord stream) {
        TypedRecord brush = ValueConverter.coerce(baseObject, TypedRecord.class);
        if (brush == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't read object ", ArrayUtil.describe(baseObject).getName()));
        }
        // The base class reads first, so the LogBrush fields start right after whatever it
        // consumes.
        super.read(baseObject, reader, stream);
        // startIndex takes the style as an unsigned 16-bit value from 0 to 65535.
        brush.getObject().setStartIndex(reader.readUShort());
        // endIndex takes the ColorRef as an unsigned 24-bit value, and write24 is its partner on
        // the write side.
        brush.getObject().setEndIndex(reader.readUInt24());
        // stepIndex takes the hatch as an unsigned 16-bit value.
        brush.getObject().setStepIndex(reader.readUShort());
    }

    @Override
    public void write(WmfRecord baseObject, RecordWriter recordWriter) {
        TypedRecord brush = ValueConverter.coerce(baseObject, TypedRecord.class);
        if (brush == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't write object ", ArrayUtil.describe(baseObject).getName()));
        }
        // The order is the same as in read: style, color, hatch.
        recordWriter.writeShort(brush.getObject().getStartIndex());
        recordWriter.write24(brush.getObject().getEndIndex());
        recordWriter.writeShort(brush.getObject().getStepIndex());
    }
}
