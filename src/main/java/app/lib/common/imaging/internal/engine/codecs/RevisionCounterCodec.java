/*
 * Moves CharExtra of META_SETTEXTCHAREXTRA between the stream and a RevisionCounter record. Both
 * directions coerce the record first and throw ArgumentException, naming this codec and the record
 * class, when that fails. The stream is therefore not touched for a wrong record type.
 */
package app.lib.common.imaging.internal.engine.codecs;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.codec.wmf.RecordCodec;
import app.convert.ArgumentException;
import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import app.protocol.records.RevisionCounter;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;

/**
 * META_SETTEXTCHAREXTRA (0x0108): CharExtra, the extra space added to each character, one unsigned 16-bit word.
 */
public class RevisionCounterCodec extends RecordCodec {
    @Override
    public void read(WmfRecord baseObject, BinaryReader reader, TimestampRecord stream) {
        RevisionCounter extra = ValueConverter.coerce(baseObject, RevisionCounter.class);
        if (extra == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't read object ", ArrayUtil.describe(baseObject).getName()));
        }
        // The read is unsigned, so charExtra runs from 0 to 65535 and is never negative.
        extra.setCharExtra(reader.readUShort());
    }

    @Override
    public void write(WmfRecord baseObject, RecordWriter recordWriter) {
        RevisionCounter extra = ValueConverter.coerce(baseObject, RevisionCounter.class);
        if (extra == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't write object ", ArrayUtil.describe(baseObject).getName()));
        }
        // This is paired with readUShort in read, so a charExtra of 65535 goes out as the same
        // word.
        recordWriter.writeShort(extra.getCharExtra());
    }
}
