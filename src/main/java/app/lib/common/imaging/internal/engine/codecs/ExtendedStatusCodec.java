/*
 * Reads and writes the parameters of an extended flood fill record on an ExtendedStatus, one field
 * after another in a fixed order: extra, id, kind, then mode. Nothing in the bytes marks where one
 * field ends and the next begins. So read and write must stay exact mirrors, and any change to one
 * order has to be made in the other.
 */
package app.lib.common.imaging.internal.engine.codecs;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.codec.wmf.RecordCodec;
import app.convert.ArgumentException;
import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import app.protocol.records.ExtendedStatus;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;

/**
 * META_EXTFLOODFILL (0x0548): the fill mode, the ColorRef, then the start point as y and x.
 */
public class ExtendedStatusCodec extends RecordCodec {
    @Override
    public void read(WmfRecord baseObject, BinaryReader reader, TimestampRecord stream) {
        // A null from coerce means the record is not an ExtendedStatus. The exception names this
        // codec's class and the record's class, and it is thrown before any byte is consumed, so
        // the reader does not move.
        ExtendedStatus fill = ValueConverter.coerce(baseObject, ExtendedStatus.class);
        if (fill == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't read object ", ArrayUtil.describe(baseObject).getName()));
        }
        fill.setExtra(reader.readUShort());
        fill.setId(reader.readUInt24());
        fill.setKind(reader.readShort());
        fill.setMode(reader.readShort());
    }

    @Override
    public void write(WmfRecord baseObject, RecordWriter recordWriter) {
        ExtendedStatus fill = ValueConverter.coerce(baseObject, ExtendedStatus.class);
        if (fill == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't write object ", ArrayUtil.describe(baseObject).getName()));
        }
        // Fields go out in the same order read takes them in. Swapping any two of these lines
        // would make a written record read back into the wrong fields.
        recordWriter.writeShort(fill.getExtra());
        recordWriter.write24(fill.getId());
        recordWriter.writeShortValue(fill.getKind());
        recordWriter.writeShortValue(fill.getMode());
    }
}
