/*
 * Handles a realize-palette record on a Placeholder2, which carries no parameter bytes. Both read
 * and write only check that the record is a Placeholder2. They consume and emit nothing, so the
 * stream position never changes here.
 */
package app.lib.common.imaging.internal.engine.codecs;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.codec.wmf.RecordCodec;
import app.convert.ArgumentException;
import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import app.protocol.records.Placeholder2;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;

/**
 * META_REALIZEPALETTE (0x0035): no parameters.
 */
public class Placeholder2Codec extends RecordCodec {
    @Override
    public void read(WmfRecord baseObject, BinaryReader reader, TimestampRecord stream) {
        Placeholder2 realize = ValueConverter.coerce(baseObject, Placeholder2.class);
        // The type check is the only work done; a mismatched record is still rejected with both
        // class names.
        if (realize == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't read object ", ArrayUtil.describe(baseObject).getName()));
        }
        // the record has no parameters
    }

    @Override
    public void write(WmfRecord baseObject, RecordWriter recordWriter) {
        Placeholder2 realize = ValueConverter.coerce(baseObject, Placeholder2.class);
        // The same check on write, so a record of the wrong type cannot pass silently even though
        // no bytes follow.
        if (realize == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't write object ", ArrayUtil.describe(baseObject).getName()));
        }
        // the record has no parameters
    }
}
