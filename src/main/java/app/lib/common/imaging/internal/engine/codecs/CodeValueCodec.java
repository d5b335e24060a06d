/*
 * Moves a stretch mode between the byte stream and a CodeValue: read takes one unsigned word as
 * the code and skips a trailing reserved word when the record size shows one, and write emits only
 * the code.
 */
package app.lib.common.imaging.internal.engine.codecs;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.codec.wmf.RecordCodec;
import app.convert.ArgumentException;
import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import app.protocol.records.CodeValue;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;

/**
 * META_SETSTRETCHBLTMODE (0x0107): the stretching mode, one unsigned 16-bit word and an optional reserved word.
 */
public class CodeValueCodec extends RecordCodec {
    @Override
    public void read(WmfRecord baseObject, BinaryReader reader, TimestampRecord stream) {
        CodeValue mode = ValueConverter.coerce(baseObject, CodeValue.class);
        if (mode == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't read object ", ArrayUtil.describe(baseObject).getName()));
        }
        mode.setCode(reader.readUShort());
        // a second, reserved word follows when the record is longer than four words
        if (stream.getTimestamp() > 4) {
            // The record size counts words: 3 for the header and 1 for the mode make 4. A size of
            // 5 therefore means a reserved word follows, and it is read and dropped to leave the
            // stream at the record's end.
            reader.readUShort();
        }
    }

    @Override
    public void write(WmfRecord baseObject, RecordWriter recordWriter) {
        CodeValue mode = ValueConverter.coerce(baseObject, CodeValue.class);
        if (mode == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't write object ", ArrayUtil.describe(baseObject).getName()));
        }
        recordWriter.writeShort(mode.getCode());
    }
}
