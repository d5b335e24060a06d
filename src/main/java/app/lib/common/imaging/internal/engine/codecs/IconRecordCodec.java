/*
 * Reads and writes a chord record on an IconRecord: two radial end points, each y then x, then the
 * bounding rectangle as bottom, right, top and left. The lower point is taken first and the upper
 * point second. write keeps that order and the flipped rectangle order, so the fields survive a
 * read followed by a write.
 */
package app.lib.common.imaging.internal.engine.codecs;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.codec.wmf.RecordCodec;
import app.convert.ArgumentException;
import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import app.lib.common.imaging.records.IconRecord;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;

/**
 * META_CHORD (0x0830): the two radial end points (each y then x), then the bounding rectangle as bottom, right, top and left.
 */
public class IconRecordCodec extends RecordCodec {
    @Override
    public void read(WmfRecord baseObject, BinaryReader reader, TimestampRecord stream) {
        IconRecord chord = ValueConverter.coerce(baseObject, IconRecord.class);
        // A record that is not an IconRecord fails with both class names before any of the
        // record's bytes are read.
        if (chord == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't read object ", ArrayUtil.describe(baseObject).getName()));
        }
        chord.setLower(reader.readPoint().copy());
        chord.setUpper(reader.readPoint().copy());
        // The rectangle comes last and uses the flipped reader, which matches writeBoundsSwapped
        // on the write side.
        chord.setData(reader.readRectFlipped().copy());
    }

    @Override
    public void write(WmfRecord baseObject, RecordWriter recordWriter) {
        IconRecord chord = ValueConverter.coerce(baseObject, IconRecord.class);
        if (chord == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't write object ", ArrayUtil.describe(baseObject).getName()));
        }
        // getLower, getUpper and getData must all be non-null, because copy is called on each of
        // them.
        recordWriter.writePoint(chord.getLower().copy());
        recordWriter.writePoint(chord.getUpper().copy());
        recordWriter.writeBoundsSwapped(chord.getData().copy());
    }
}
