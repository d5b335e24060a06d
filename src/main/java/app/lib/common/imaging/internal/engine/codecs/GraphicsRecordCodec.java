/*
 * Reads and writes a create-region record on a GraphicsRecord by keeping the region bytes as one
 * opaque array. read runs the inherited read first and then takes all bytes left in the record,
 * using the size in words from the TimestampRecord. write only emits that array.
 */
package app.lib.common.imaging.internal.engine.codecs;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.codec.wmf.HeaderRecordCodec;
import app.convert.ArgumentException;
import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import app.lib.common.imaging.records.GraphicsRecord;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;

/**
 * META_CREATEREGION (0x06FF): the Region object, kept as the bytes the record holds after its header.
 */
public class GraphicsRecordCodec extends HeaderRecordCodec {
    @Override
    public void read(WmfRecord baseObject, BinaryReader reader, TimestampRecord stream) {
        GraphicsRecord region = ValueConverter.coerce(baseObject, GraphicsRecord.class);
        // Not a GraphicsRecord: the exception names both classes before the inherited read runs.
        if (region == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't read object ", ArrayUtil.describe(baseObject).getName()));
        }
        // The inherited read runs first on the same reader, so the region bytes are taken only
        // after whatever it consumes.
        super.read(baseObject, reader, stream);
        // Size in 16-bit words, times two for bytes, minus the 6 header bytes (a 4-byte size and a
        // 2-byte function). A size of 20 words gives 40 - 6 = 34 bytes. A size of 3 words or less
        // gives 0 or less, which is read as an empty array.
        long length = stream.getTimestamp() * 2 - 6;
        region.setData(reader.readBytes(length > 0 ? (int) length : 0));
    }

    @Override
    public void write(WmfRecord baseObject, RecordWriter recordWriter) {
        GraphicsRecord region = ValueConverter.coerce(baseObject, GraphicsRecord.class);
        if (region == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't write object ", ArrayUtil.describe(baseObject).getName()));
        }
        // Null data writes nothing at all.
        if (region.getData() != null) {
            recordWriter.writeBytes(region.getData());
        }
    }
}
