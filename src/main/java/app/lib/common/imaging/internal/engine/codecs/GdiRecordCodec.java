/*
 * Carries the palette index of a select-palette record between the stream and a GdiRecord. The
 * index is read as an unsigned 16-bit word and written back as a single word. Reading and then
 * writing gives the same two bytes.
 */
package app.lib.common.imaging.internal.engine.codecs;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.codec.wmf.RecordCodec;
import app.convert.ArgumentException;
import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import app.lib.common.imaging.records.GdiRecord;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;

/**
 * META_SELECTPALETTE (0x0234): the object table index of the palette, one unsigned 16-bit word.
 */
public class GdiRecordCodec extends RecordCodec {
    @Override
    public void read(WmfRecord baseObject, BinaryReader reader, TimestampRecord stream) {
        GdiRecord select = ValueConverter.coerce(baseObject, GdiRecord.class);
        // A null from coerce means the record is not a GdiRecord. ArgumentException names both
        // classes before the reader moves.
        if (select == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't read object ", ArrayUtil.describe(baseObject).getName()));
        }
        select.setIndex(reader.readUShort());
    }

    @Override
    public void write(WmfRecord baseObject, RecordWriter recordWriter) {
        GdiRecord select = ValueConverter.coerce(baseObject, GdiRecord.class);
        if (select == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't write object ", ArrayUtil.describe(baseObject).getName()));
        }
        // Written as one word to match the single unsigned word that read consumes.
        recordWriter.writeShort(select.getIndex());
    }
}
