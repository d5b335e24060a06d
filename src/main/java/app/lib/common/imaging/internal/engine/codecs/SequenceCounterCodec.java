/*
 * Moves the 32-bit font mapper flags of META_SETMAPPERFLAGS between the stream and a
 * SequenceCounter record. Each direction first coerces the record and throws ArgumentException
 * when it is not a SequenceCounter. It then transfers one int.
 */
package app.lib.common.imaging.internal.engine.codecs;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.codec.wmf.RecordCodec;
import app.convert.ArgumentException;
import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import app.protocol.records.SequenceCounter;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;

/**
 * META_SETMAPPERFLAGS (0x0231): the 32-bit font mapper flags.
 */
public class SequenceCounterCodec extends RecordCodec {
    @Override
    public void read(WmfRecord baseObject, BinaryReader reader, TimestampRecord stream) {
        SequenceCounter flags = ValueConverter.coerce(baseObject, SequenceCounter.class);
        if (flags == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't read object ", ArrayUtil.describe(baseObject).getName()));
        }
        // The flags are read as a signed int, so a value with the top bit set, for example
        // 0x80000000, is held as a negative mapperFlags.
        flags.setMapperFlags(reader.readInt());
    }

    @Override
    public void write(WmfRecord baseObject, RecordWriter recordWriter) {
        SequenceCounter flags = ValueConverter.coerce(baseObject, SequenceCounter.class);
        if (flags == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't write object ", ArrayUtil.describe(baseObject).getName()));
        }
        // writeIntValue is paired with readInt, so the flags go back out bit for bit, whatever
        // their sign.
        recordWriter.writeIntValue(flags.getMapperFlags());
    }
}
