/*
 * Handles META_SETLAYOUT for TickCounter records. read takes the layout word and, when the
 * TimestampRecord reports more than four words, consumes and discards one reserved word. write
 * emits only the layout word.
 */
package app.lib.common.imaging.internal.engine.codecs;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.codec.wmf.RecordCodec;
import app.convert.ArgumentException;
import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import app.protocol.records.TickCounter;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;

/**
 * META_SETLAYOUT (0x0149): the layout (0 left to right, 1 right to left), one unsigned 16-bit word and a reserved word.
 */
public class TickCounterCodec extends RecordCodec {
    @Override
    public void read(WmfRecord baseObject, BinaryReader reader, TimestampRecord stream) {
        TickCounter layout = ValueConverter.coerce(baseObject, TickCounter.class);
        if (layout == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't read object ", ArrayUtil.describe(baseObject).getName()));
        }
        // The read is unsigned, so the layout stays in 0 to 65535 and is never negative.
        layout.setLayout(reader.readUShort());
        // a second, reserved word follows when the record is longer than four words
        if (stream.getTimestamp() > 4) {
            // The word is dropped. For example, a 5-word record reaches this read, while a 4-word
            // record holds no reserved word and skips it.
            reader.readUShort();
        }
    }

    @Override
    public void write(WmfRecord baseObject, RecordWriter recordWriter) {
        TickCounter layout = ValueConverter.coerce(baseObject, TickCounter.class);
        if (layout == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't write object ", ArrayUtil.describe(baseObject).getName()));
        }
        // writeShort emits the low 16 bits of layout, the partner of readUShort.
        recordWriter.writeShort(layout.getLayout());
    }
}
