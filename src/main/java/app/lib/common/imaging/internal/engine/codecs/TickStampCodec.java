/*
 * Moves the entry count of META_RESIZEPALETTE between the stream and a TickStamp record. Both
 * directions coerce the record and throw ArgumentException, naming this codec and the record
 * class, when it is of another type. Each then transfers one unsigned 16-bit word.
 */
package app.lib.common.imaging.internal.engine.codecs;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.codec.wmf.RecordCodec;
import app.convert.ArgumentException;
import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import app.protocol.records.TickStamp;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;

/**
 * META_RESIZEPALETTE (0x0139): the new number of palette entries, one unsigned 16-bit word.
 */
public class TickStampCodec extends RecordCodec {
    @Override
    public void read(WmfRecord baseObject, BinaryReader reader, TimestampRecord stream) {
        TickStamp resize = ValueConverter.coerce(baseObject, TickStamp.class);
        if (resize == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't read object ", ArrayUtil.describe(baseObject).getName()));
        }
        // The read is unsigned, so a count above 32767, for example 40000, stays positive.
        resize.setEntryCount(reader.readUShort());
    }

    @Override
    public void write(WmfRecord baseObject, RecordWriter recordWriter) {
        TickStamp resize = ValueConverter.coerce(baseObject, TickStamp.class);
        if (resize == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't write object ", ArrayUtil.describe(baseObject).getName()));
        }
        // writeShort emits the low 16 bits of entryCount, the partner of readUShort.
        recordWriter.writeShort(resize.getEntryCount());
    }
}
