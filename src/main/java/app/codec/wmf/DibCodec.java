/*
 * Reads and writes a DibBitsRecord. After the header shared through HeaderRecordCodec, read fills
 * the record's inner object with a 16-bit start, an integer pair and a 24-bit end, and write emits
 * those three fields in the same order.
 */
package app.codec.wmf;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentException;
import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import app.protocol.records.DibBitsRecord;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;

public class DibCodec extends HeaderRecordCodec {
    @Override
    public void read(WmfRecord baseObject, BinaryReader reader, TimestampRecord stream) {
        DibBitsRecord header = ValueConverter.coerce(baseObject, DibBitsRecord.class);
        if (header == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't read object ", ArrayUtil.describe(baseObject).getName()));
        }
        // The base header is consumed first; reading the start value before it would misalign
        // every field that follows.
        super.read(baseObject, reader, stream);
        header.getObject().setStart(reader.readUShort());
        // The pair read here is copied into the object's properties. write sends those properties
        // back through writePointSwapped, so any change to the pair's order must be made on both
        // sides.
        header.getObject().copyPropertiesTo(reader.readIntPair());
        header.getObject().setEnd(reader.readUInt24());
    }

    @Override
    public void write(WmfRecord baseObject, RecordWriter recordWriter) {
        DibBitsRecord header = ValueConverter.coerce(baseObject, DibBitsRecord.class);
        if (header == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't write object ", ArrayUtil.describe(baseObject).getName()));
        }
        recordWriter.writeShort(header.getObject().getStart());
        recordWriter.writePointSwapped(header.getObject().getProperties());
        recordWriter.write24(header.getObject().getEnd());
    }
}
