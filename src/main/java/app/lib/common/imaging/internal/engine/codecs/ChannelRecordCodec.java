/*
 * Moves a window-origin offset between the byte stream and a ChannelRecord: read decodes one
 * point, y before x, into the buffer, and write emits it again through writePoint.
 */
package app.lib.common.imaging.internal.engine.codecs;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.codec.wmf.RecordCodec;
import app.convert.ArgumentException;
import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import app.protocol.records.ChannelRecord;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;

/**
 * META_OFFSETWINDOWORG (0x020F): the offset as y then x.
 */
public class ChannelRecordCodec extends RecordCodec {
    @Override
    public void read(WmfRecord baseObject, BinaryReader reader, TimestampRecord stream) {
        // A record that is not a ChannelRecord comes back null from coerce and is rejected, naming
        // both classes, before the stream is touched.
        ChannelRecord offset = ValueConverter.coerce(baseObject, ChannelRecord.class);
        if (offset == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't read object ", ArrayUtil.describe(baseObject).getName()));
        }
        offset.setBuffer(reader.readPoint().copy());
    }

    @Override
    public void write(WmfRecord baseObject, RecordWriter recordWriter) {
        ChannelRecord offset = ValueConverter.coerce(baseObject, ChannelRecord.class);
        if (offset == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't write object ", ArrayUtil.describe(baseObject).getName()));
        }
        // Writes the same two words in the same order that read consumed them.
        recordWriter.writePoint(offset.getBuffer().copy());
    }
}
