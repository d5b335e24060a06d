/*
 * Reads and writes META_DIBCREATEPATTERNBRUSH on a TypedFrameRecord, extending HeaderRecordCodec.
 * read notes the stream position and lets the base class read its part. It then takes the style
 * and color usage and gives DibIo.readDib exactly the bytes left in the record. write emits style,
 * usage and then the bitmap.
 */
package app.lib.common.imaging.internal.engine.codecs;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.codec.wmf.HeaderRecordCodec;
import app.convert.ArgumentException;
import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import app.codec.wmf.DibIo;
import app.protocol.records.TypedFrameRecord;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;

/**
 * META_DIBCREATEPATTERNBRUSH (0x0142): the brush style and the color usage (16 bits each), then the device-independent bitmap of the pattern.
 */
public class TypedFrameRecordCodec extends HeaderRecordCodec {
    @Override
    public void read(WmfRecord baseObject, BinaryReader reader, TimestampRecord stream) {
        TypedFrameRecord brush = ValueConverter.coerce(baseObject, TypedFrameRecord.class);
        if (brush == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't read object ", ArrayUtil.describe(baseObject).getName()));
        }
        // The position is taken before super.read, so that everything consumed since then, the
        // base part plus the two words, is subtracted from the record length.
        long start = reader.getStream().getPosition();
        super.read(baseObject, reader, stream);
        brush.setKind(reader.readUShort());
        brush.setSize(reader.readUShort());
        // The record size in words times two gives bytes, and 6 covers the size and function
        // header. For example, a 100-word record with 10 bytes consumed since start leaves 200 - 6
        // - 10 = 184 bytes for the bitmap.
        brush.setFrame(DibIo.readDib(reader, (int) (stream.getTimestamp() * 2 - 6 - (reader.getStream().getPosition() - start))));
    }

    @Override
    public void write(WmfRecord baseObject, RecordWriter recordWriter) {
        TypedFrameRecord brush = ValueConverter.coerce(baseObject, TypedFrameRecord.class);
        if (brush == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't write object ", ArrayUtil.describe(baseObject).getName()));
        }
        // kind and size go out as 16-bit words ahead of the bitmap, the order in which read
        // consumed them.
        recordWriter.writeShort(brush.getKind());
        recordWriter.writeShort(brush.getSize());
        DibIo.writeDib(recordWriter, brush.getFrame());
    }
}
