/*
 * Handles META_SETTEXTALIGN for SampleCount records. read takes the alignment word and, when the
 * record size held by the TimestampRecord calls for it, consumes one more word and discards it.
 * write emits only the alignment.
 */
package app.lib.common.imaging.internal.engine.codecs;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.codec.wmf.RecordCodec;
import app.convert.ArgumentException;
import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import app.protocol.records.SampleCount;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;

/**
 * META_SETTEXTALIGN (0x012E): the text alignment flags, one unsigned 16-bit word and an optional reserved word.
 */
public class SampleCountCodec extends RecordCodec {
    @Override
    public void read(WmfRecord baseObject, BinaryReader reader, TimestampRecord stream) {
        SampleCount align = ValueConverter.coerce(baseObject, SampleCount.class);
        if (align == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't read object ", ArrayUtil.describe(baseObject).getName()));
        }
        // The read is unsigned, so the flag bits come back as a value from 0 to 65535.
        align.setAlignment(reader.readUShort());
        // a second, reserved word follows when the record is longer than four words
        if (stream.getTimestamp() > 4) {
            // The value is dropped, so none of it reaches the record. For example, a 5-word record
            // (3 header words plus two parameter words) takes this branch, while a 4-word record
            // does not.
            reader.readUShort();
        }
    }

    @Override
    public void write(WmfRecord baseObject, RecordWriter recordWriter) {
        SampleCount align = ValueConverter.coerce(baseObject, SampleCount.class);
        if (align == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't write object ", ArrayUtil.describe(baseObject).getName()));
        }
        // Only the alignment is emitted, since read keeps no field for the reserved word.
        recordWriter.writeShort(align.getAlignment());
    }
}
