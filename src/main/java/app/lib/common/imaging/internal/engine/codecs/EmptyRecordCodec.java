/*
 * Handles the end-of-records marker, which has no parameters: read and write only check that the
 * record is an EmptyRecord and move no bytes.
 */
package app.lib.common.imaging.internal.engine.codecs;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.codec.wmf.RecordCodec;
import app.convert.ArgumentException;
import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import app.protocol.records.EmptyRecord;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;

/**
 * META_EOF (0x0000): the end of the records, no parameters.
 */
public class EmptyRecordCodec extends RecordCodec {
    @Override
    public void read(WmfRecord baseObject, BinaryReader reader, TimestampRecord stream) {
        // The coerce check is the whole of read, and a record of another class raises an
        // ArgumentException naming this codec and that class.
        EmptyRecord eof = ValueConverter.coerce(baseObject, EmptyRecord.class);
        if (eof == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't read object ", ArrayUtil.describe(baseObject).getName()));
        }
        // the record has no parameters
    }

    @Override
    public void write(WmfRecord baseObject, RecordWriter recordWriter) {
        // write likewise adds no bytes after the check, so a read-then-write leaves the parameter
        // area empty.
        EmptyRecord eof = ValueConverter.coerce(baseObject, EmptyRecord.class);
        if (eof == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't write object ", ArrayUtil.describe(baseObject).getName()));
        }
        // the record has no parameters
    }
}
