/*
 * Moves nSavedDC of META_RESTOREDC between the stream and a ShortTag record as savedDc. Each
 * direction coerces the record first and throws ArgumentException, naming the codec and the record
 * class, if that fails. Otherwise it transfers one 16-bit word.
 */
package app.lib.common.imaging.internal.engine.codecs;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.codec.wmf.RecordCodec;
import app.convert.ArgumentException;
import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import app.protocol.records.ShortTag;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;

/**
 * META_RESTOREDC (0x0127): nSavedDC, the signed 16-bit index of the saved state to restore.
 */
public class ShortTagCodec extends RecordCodec {
    @Override
    public void read(WmfRecord baseObject, BinaryReader reader, TimestampRecord stream) {
        ShortTag restore = ValueConverter.coerce(baseObject, ShortTag.class);
        if (restore == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't read object ", ArrayUtil.describe(baseObject).getName()));
        }
        // The read is signed, so a negative index survives. For example, the word 0xFFFF is held
        // as -1.
        restore.setSavedDc(reader.readShort());
    }

    @Override
    public void write(WmfRecord baseObject, RecordWriter recordWriter) {
        ShortTag restore = ValueConverter.coerce(baseObject, ShortTag.class);
        if (restore == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't write object ", ArrayUtil.describe(baseObject).getName()));
        }
        // writeShortValue is paired with readShort, so -1 goes out as 0xFFFF again.
        recordWriter.writeShortValue(restore.getSavedDc());
    }
}
