/*
 * Reads and writes the META_ANIMATEPALETTE parameters as one 32-bit value on a RangeLimit record,
 * and write mirrors read. Both methods first coerce the generic WmfRecord to RangeLimit. When that
 * yields null they throw ArgumentException naming this codec and the record's class, so a
 * mismatched record never reads or emits a byte.
 */
package app.lib.common.imaging.internal.engine.codecs;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.codec.wmf.RecordCodec;
import app.convert.ArgumentException;
import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import app.protocol.records.RangeLimit;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;

/**
 * META_ANIMATEPALETTE (0x0436): the Palette object's Start and NumberOfEntries words, held together as limit (Start in the low 16 bits); the entries that follow are not kept (the reader passes over the rest of the record).
 */
public class RangeLimitCodec extends RecordCodec {
    @Override
    public void read(WmfRecord baseObject, BinaryReader reader, TimestampRecord stream) {
        RangeLimit animate = ValueConverter.coerce(baseObject, RangeLimit.class);
        if (animate == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't read object ", ArrayUtil.describe(baseObject).getName()));
        }
        // One readInt covers both words. For example, Start 5 and NumberOfEntries 3 give limit 3 *
        // 65536 + 5 = 196613.
        animate.setLimit(reader.readInt());
    }

    @Override
    public void write(WmfRecord baseObject, RecordWriter recordWriter) {
        RangeLimit animate = ValueConverter.coerce(baseObject, RangeLimit.class);
        if (animate == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't write object ", ArrayUtil.describe(baseObject).getName()));
        }
        // writeIntValue is the partner of readInt in read, so the limit leaves as the same 32-bit
        // value it was read as.
        recordWriter.writeIntValue(animate.getLimit());
    }
}
