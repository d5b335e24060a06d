/*
 * Reads and writes a set-text-justification record on an IntRange as two unsigned 16-bit words.
 * The first is the break count and the second is the extra space spread over those breaks. A read
 * followed by a write gives the same four bytes.
 */
package app.lib.common.imaging.internal.engine.codecs;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.codec.wmf.RecordCodec;
import app.convert.ArgumentException;
import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import app.protocol.records.IntRange;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;

/**
 * META_SETTEXTJUSTIFICATION (0x020A): BreakCount, the number of break characters, then BreakExtra, the extra space spread over them.
 */
public class IntRangeCodec extends RecordCodec {
    @Override
    public void read(WmfRecord baseObject, BinaryReader reader, TimestampRecord stream) {
        IntRange justification = ValueConverter.coerce(baseObject, IntRange.class);
        // Not an IntRange: ArgumentException names both classes before either word is read.
        if (justification == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't read object ", ArrayUtil.describe(baseObject).getName()));
        }
        // Both words are read unsigned, so a value above 32767 is not turned into a negative count
        // or space.
        justification.setBreakCount(reader.readUShort());
        justification.setBreakExtra(reader.readUShort());
    }

    @Override
    public void write(WmfRecord baseObject, RecordWriter recordWriter) {
        IntRange justification = ValueConverter.coerce(baseObject, IntRange.class);
        if (justification == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't write object ", ArrayUtil.describe(baseObject).getName()));
        }
        // The same order as read: break count first, then break extra.
        recordWriter.writeShort(justification.getBreakCount());
        recordWriter.writeShort(justification.getBreakExtra());
    }
}
