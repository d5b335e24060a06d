/*
 * Reads and writes META_ESCAPE records as a ReferenceEntry, which holds the escape function number
 * and a nested target record. The function number picks, through CodecRegistry.lookupCodec, the
 * codec that parses or emits the rest. So read must store the index before the lookup, and write
 * must emit it first. The TimestampRecord given to read is passed on unchanged to the nested
 * codec.
 */
package app.lib.common.imaging.internal.engine.codecs;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.codec.wmf.RecordCodec;
import app.convert.ArgumentException;
import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import a.a.a.x5.b.a.codec2.CodecRegistry;
import app.protocol.records.ReferenceEntry;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;

/**
 * META_ESCAPE (0x0626): the escape function, then its data as CodecRegistry reads it for that function (a byte count and the bytes, unless a codec of its own is registered).
 */
public class ReferenceEntryCodec extends RecordCodec {
    @Override
    public void read(WmfRecord baseObject, BinaryReader reader, TimestampRecord stream) {
        ReferenceEntry escape = ValueConverter.coerce(baseObject, ReferenceEntry.class);
        if (escape == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't read object ", ArrayUtil.describe(baseObject).getName()));
        }
        // The function is read unsigned, 0 to 65535, and stays on the record so that write can
        // look up the same codec.
        escape.setIndex(reader.readUShort());
        // The looked-up codec consumes the escape data and returns the record stored as target,
        // and which codec that is depends only on the index just set.
        escape.setTarget(CodecRegistry.lookupCodec(escape.getIndex()).createRecord(reader, stream));
    }

    @Override
    public void write(WmfRecord baseObject, RecordWriter recordWriter) {
        ReferenceEntry escape = ValueConverter.coerce(baseObject, ReferenceEntry.class);
        if (escape == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't write object ", ArrayUtil.describe(baseObject).getName()));
        }
        recordWriter.writeShort(escape.getIndex());
        // The target is written by the codec chosen from the stored index, so index and target
        // must be changed together.
        CodecRegistry.lookupCodec(escape.getIndex()).writeRecord(escape.getTarget(), recordWriter);
    }
}
