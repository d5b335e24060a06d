/*
 * Reads and writes the META_DIBBITBLT parameters on a SessionBlock. read first works out from the
 * record size and function whether a bitmap is present. That choice decides whether a reserved
 * word sits between the source point and the extent, and every later field depends on it. write
 * emits total, first, count, flagA, flagB and second in that order.
 */
package app.lib.common.imaging.internal.engine.codecs;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.codec.wmf.RecordCodec;
import app.convert.ArgumentException;
import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import app.protocol.records.SessionBlock;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;

/**
 * META_DIBBITBLT (0x0940): the raster operation (held as total), the source point (y, x; first), a reserved word when the record holds no bitmap (held as count), the height and width (flagA, flagB) and the destination point (y, x; second); a bitmap that follows is not kept (the reader passes over the rest of the record).
 */
public class SessionBlockCodec extends RecordCodec {
    @Override
    public void read(WmfRecord baseObject, BinaryReader reader, TimestampRecord stream) {
        SessionBlock blt = ValueConverter.coerce(baseObject, SessionBlock.class);
        if (blt == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't read object ", ArrayUtil.describe(baseObject).getName()));
        }
        // without a bitmap the record holds a reserved word and its size is (function >> 8) + 3 words
        boolean withBitmap = stream.getTimestamp() != ((stream.getFlags() & 0xFFFF) >> 8) + 3;
        // The raster operation is a full 32-bit int and comes before any point.
        blt.setTotal(reader.readInt());
        blt.setFirst(reader.readPoint().copy());
        if (!withBitmap) {
            // This runs only in the case without a bitmap. Otherwise count is not set by this
            // method.
            blt.setCount(reader.readUShort());
        }
        // flagA and then flagB receive the signed height and width.
        blt.setFlagA(reader.readShort());
        blt.setFlagB(reader.readShort());
        blt.setSecond(reader.readPoint().copy());
    }

    @Override
    public void write(WmfRecord baseObject, RecordWriter recordWriter) {
        SessionBlock blt = ValueConverter.coerce(baseObject, SessionBlock.class);
        if (blt == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't write object ", ArrayUtil.describe(baseObject).getName()));
        }
        // The field order follows read's layout, starting with the 32-bit raster operation.
        recordWriter.writeIntValue(blt.getTotal());
        recordWriter.writePoint(blt.getFirst().copy());
        recordWriter.writeShort(blt.getCount());
        recordWriter.writeShortValue(blt.getFlagA());
        recordWriter.writeShortValue(blt.getFlagB());
        recordWriter.writePoint(blt.getSecond().copy());
    }
}
