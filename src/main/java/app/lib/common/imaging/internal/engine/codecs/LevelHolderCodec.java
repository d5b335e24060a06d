/*
 * Carries the mapping mode of a set-map-mode record between the stream and a LevelHolder as one
 * signed 16-bit word. Only that single word is read or written.
 */
package app.lib.common.imaging.internal.engine.codecs;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.codec.wmf.RecordCodec;
import app.convert.ArgumentException;
import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import app.protocol.records.LevelHolder;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;

/**
 * META_SETMAPMODE (0x0103): the mapping mode, one 16-bit word.
 */
public class LevelHolderCodec extends RecordCodec {
    @Override
    public void read(WmfRecord baseObject, BinaryReader reader, TimestampRecord stream) {
        LevelHolder level = ValueConverter.coerce(baseObject, LevelHolder.class);
        // A record that is not a LevelHolder fails with both class names before the word is read.
        if (level == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't read object ", ArrayUtil.describe(baseObject).getName()));
        }
        // Read signed, unlike the index records, and written back with writeShortValue to match.
        level.setMapMode(reader.readShort());
    }

    @Override
    public void write(WmfRecord baseObject, RecordWriter recordWriter) {
        LevelHolder level = ValueConverter.coerce(baseObject, LevelHolder.class);
        if (level == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't write object ", ArrayUtil.describe(baseObject).getName()));
        }
        recordWriter.writeShortValue(level.getMapMode());
    }
}
