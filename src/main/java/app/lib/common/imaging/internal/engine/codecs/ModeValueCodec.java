/*
 * Carries the region index of an invert-region record between the stream and a ModeValue. The
 * index is read as an unsigned 16-bit word and written back as one word. Only the region index is
 * stored.
 */
package app.lib.common.imaging.internal.engine.codecs;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.codec.wmf.RecordCodec;
import app.convert.ArgumentException;
import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import app.protocol.records.ModeValue;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;

/**
 * META_INVERTREGION (0x012A): the object table index of the region to invert, one unsigned 16-bit word.
 */
public class ModeValueCodec extends RecordCodec {
    @Override
    public void read(WmfRecord baseObject, BinaryReader reader, TimestampRecord stream) {
        ModeValue invert = ValueConverter.coerce(baseObject, ModeValue.class);
        // Not a ModeValue: the exception names both classes and the reader does not move.
        if (invert == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't read object ", ArrayUtil.describe(baseObject).getName()));
        }
        invert.setRegionIndex(reader.readUShort());
    }

    @Override
    public void write(WmfRecord baseObject, RecordWriter recordWriter) {
        ModeValue invert = ValueConverter.coerce(baseObject, ModeValue.class);
        if (invert == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't write object ", ArrayUtil.describe(baseObject).getName()));
        }
        // One word out, mirroring the single unsigned word that read consumes.
        recordWriter.writeShort(invert.getRegionIndex());
    }
}
