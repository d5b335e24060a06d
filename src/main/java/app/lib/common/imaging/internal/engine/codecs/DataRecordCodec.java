/*
 * Moves a bitmap stretch between the byte stream and a DataRecord. read judges from the record
 * size and function whether a source bitmap is present. It reads the fixed fields, with a reserved
 * word only when the bitmap is absent, and then reads the bitmap header and bits through
 * BitmapHeaderCodec. write chooses the form by whether a bitmap is set, so a record read without
 * one is written back without one.
 */
package app.lib.common.imaging.internal.engine.codecs;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.codec.wmf.RecordCodec;
import app.convert.ArgumentException;
import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import app.codec.wmf.BitmapHeaderCodec;
import app.lib.common.imaging.records.DataRecord;
import app.protocol.records.DataHeader0;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;

/**
 * META_STRETCHBLT (0x0B23): the raster operation, the source height, width, y and x, a reserved word when there is no source bitmap, the destination height, width, y and x, and the Bitmap16 source when there is one.
 */
public class DataRecordCodec extends RecordCodec {
    @Override
    public void read(WmfRecord baseObject, BinaryReader reader, TimestampRecord stream) {
        DataRecord blt = ValueConverter.coerce(baseObject, DataRecord.class);
        if (blt == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't read object ", ArrayUtil.describe(baseObject).getName()));
        }
        // without a source bitmap the record holds a reserved word and its size is (function >> 8) + 3 words
        boolean withBitmap = stream.getTimestamp() != ((stream.getFlags() & 0xFFFF) >> 8) + 3;
        // For function 0x0B23, 0x0B + 3 = 14 words. That is 3 header words plus 22 bytes of fields
        // including the reserved word, so any other size is taken to carry a bitmap.
        blt.setRasterOperation(reader.readInt());
        blt.setSrcHeight(reader.readShort());
        blt.setSrcWidth(reader.readShort());
        blt.setYSrc(reader.readShort());
        blt.setXSrc(reader.readShort());
        if (!withBitmap) {
            reader.readShort();
        }
        blt.setDestHeight(reader.readShort());
        blt.setDestWidth(reader.readShort());
        blt.setYDest(reader.readShort());
        blt.setXDest(reader.readShort());
        if (withBitmap) {
            DataHeader0 bitmap = new DataHeader0();
            // The header codec fills the DataHeader0, and its data is also kept as the record's
            // bits so write can emit them after the header.
            BitmapHeaderCodec.readHeader(bitmap, reader, false);
            blt.setBitmap(bitmap);
            blt.setBits(bitmap.getData());
        }
    }

    @Override
    public void write(WmfRecord baseObject, RecordWriter recordWriter) {
        DataRecord blt = ValueConverter.coerce(baseObject, DataRecord.class);
        if (blt == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't write object ", ArrayUtil.describe(baseObject).getName()));
        }
        recordWriter.writeIntValue(blt.getRasterOperation());
        recordWriter.writeShortValue(blt.getSrcHeight());
        recordWriter.writeShortValue(blt.getSrcWidth());
        recordWriter.writeShortValue(blt.getYSrc());
        recordWriter.writeShortValue(blt.getXSrc());
        if (blt.getBitmap() == null) {
            // The zero fills the reserved word that read skips in the bitmap-less form.
            recordWriter.writeShortValue((short) 0);
        }
        recordWriter.writeShortValue(blt.getDestHeight());
        recordWriter.writeShortValue(blt.getDestWidth());
        recordWriter.writeShortValue(blt.getYDest());
        recordWriter.writeShortValue(blt.getXDest());
        if (blt.getBitmap() != null) {
            BitmapHeaderCodec.writeHeader(blt.getBitmap(), recordWriter);
            // Missing bits are written as an empty array, so only the header is emitted.
            recordWriter.writeBytes(blt.getBits() != null ? blt.getBits() : new byte[0]);
        }
    }
}
