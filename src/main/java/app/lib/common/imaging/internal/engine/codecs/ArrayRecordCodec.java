/*
 * Moves the four 16-bit scale fields of an ArrayRecord between a WMF record body and the object,
 * always in the same order. Both directions first coerce the base record to ArrayRecord. Anything
 * else is rejected with an ArgumentException that names this codec and the object's type.
 */
package app.lib.common.imaging.internal.engine.codecs;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.codec.wmf.RecordCodec;
import app.convert.ArgumentException;
import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import app.lib.common.imaging.records.ArrayRecord;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;

/**
 * META_SCALEWINDOWEXT (0x0410): yDenom, yNum, xDenom and xNum, 16 bits each.
 */
public class ArrayRecordCodec extends RecordCodec {
    @Override
    public void read(WmfRecord baseObject, BinaryReader reader, TimestampRecord stream) {
        ArrayRecord scale = ValueConverter.coerce(baseObject, ArrayRecord.class);
        // A null result means the record is not an ArrayRecord, and reading stops before any bytes
        // are consumed.
        if (scale == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't read object ", ArrayUtil.describe(baseObject).getName()));
        }
        // The fields are read as yDenom, yNum, xDenom, xNum, and write must keep this same order
        // for a record to keep its bytes when read and written again.
        scale.setYDenom(reader.readShort());
        scale.setYNum(reader.readShort());
        scale.setXDenom(reader.readShort());
        scale.setXNum(reader.readShort());
    }

    @Override
    public void write(WmfRecord baseObject, RecordWriter recordWriter) {
        ArrayRecord scale = ValueConverter.coerce(baseObject, ArrayRecord.class);
        if (scale == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't write object ", ArrayUtil.describe(baseObject).getName()));
        }
        // This mirrors the read order field for field; changing the order on one side only would
        // swap values.
        recordWriter.writeShortValue(scale.getYDenom());
        recordWriter.writeShortValue(scale.getYNum());
        recordWriter.writeShortValue(scale.getXDenom());
        recordWriter.writeShortValue(scale.getXNum());
    }
}
