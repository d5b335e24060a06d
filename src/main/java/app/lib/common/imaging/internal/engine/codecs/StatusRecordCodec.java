/*
 * Maps META_FLOODFILL onto a StatusRecord. The boundary ColorRef becomes id, the y of the start
 * point becomes kind, and its x becomes mode. read and write run the fields in the same order: one
 * 24-bit color call, then two signed 16-bit words.
 */
package app.lib.common.imaging.internal.engine.codecs;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.codec.wmf.RecordCodec;
import app.convert.ArgumentException;
import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import app.protocol.records.StatusRecord;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;

/**
 * META_FLOODFILL (0x0419): the ColorRef of the boundary, then the start point as y and x.
 */
public class StatusRecordCodec extends RecordCodec {
    @Override
    public void read(WmfRecord baseObject, BinaryReader reader, TimestampRecord stream) {
        StatusRecord fill = ValueConverter.coerce(baseObject, StatusRecord.class);
        if (fill == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't read object ", ArrayUtil.describe(baseObject).getName()));
        }
        // readUInt24 yields the color as an unsigned 24-bit value from 0 to 16777215, and write24
        // is its partner on the write side.
        fill.setId(reader.readUInt24());
        // kind and then mode hold y and then x, the order in which the record stores them.
        fill.setKind(reader.readShort());
        fill.setMode(reader.readShort());
    }

    @Override
    public void write(WmfRecord baseObject, RecordWriter recordWriter) {
        StatusRecord fill = ValueConverter.coerce(baseObject, StatusRecord.class);
        if (fill == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't write object ", ArrayUtil.describe(baseObject).getName()));
        }
        // The order matches read, so color, y and x leave in the sequence they arrived in.
        recordWriter.write24(fill.getId());
        recordWriter.writeShortValue(fill.getKind());
        recordWriter.writeShortValue(fill.getMode());
    }
}
