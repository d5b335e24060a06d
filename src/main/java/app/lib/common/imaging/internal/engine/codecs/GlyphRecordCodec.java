/*
 * Reads and writes a bit-block transfer record on a GlyphRecord, whose layout depends on whether a
 * source bitmap is present. read works this out from the record size in the TimestampRecord, and
 * write works it out from whether getBitmap is null. Both then agree on whether a reserved word
 * sits between the source point and the height. They also agree on whether a bitmap header and its
 * bits follow the destination point. The fixed fields between those two places are handled in the
 * same order by both methods.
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
import app.lib.common.imaging.records.GlyphRecord;
import app.protocol.records.DataHeader0;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;

/**
 * META_BITBLT (0x0922): the raster operation, the source y and x, a reserved word when there is no source bitmap, the height and width, the destination y and x, and the Bitmap16 source when there is one.
 */
public class GlyphRecordCodec extends RecordCodec {
    @Override
    public void read(WmfRecord baseObject, BinaryReader reader, TimestampRecord stream) {
        GlyphRecord blt = ValueConverter.coerce(baseObject, GlyphRecord.class);
        // Not a GlyphRecord: the exception is thrown before the size check or any read.
        if (blt == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't read object ", ArrayUtil.describe(baseObject).getName()));
        }
        // without a source bitmap the record holds a reserved word and its size is (function >> 8) + 3 words
        boolean withBitmap = stream.getTimestamp() != ((stream.getFlags() & 0xFFFF) >> 8) + 3;
        blt.setRasterOperation(reader.readInt());
        blt.setYSrc(reader.readShort());
        blt.setXSrc(reader.readShort());
        if (!withBitmap) {
            // The reserved word is read and dropped so that the height and width come from the
            // right offsets.
            reader.readShort();
        }
        blt.setSrcHeight(reader.readShort());
        blt.setSrcWidth(reader.readShort());
        blt.setYDest(reader.readShort());
        blt.setXDest(reader.readShort());
        if (withBitmap) {
            DataHeader0 bitmap = new DataHeader0();
            // readHeader fills bitmap after the destination point. Its getData becomes the
            // record's bits, so the bits and the bitmap come from the same read.
            BitmapHeaderCodec.readHeader(bitmap, reader, false);
            blt.setBitmap(bitmap);
            blt.setBits(bitmap.getData());
        }
    }

    @Override
    public void write(WmfRecord baseObject, RecordWriter recordWriter) {
        GlyphRecord blt = ValueConverter.coerce(baseObject, GlyphRecord.class);
        if (blt == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't write object ", ArrayUtil.describe(baseObject).getName()));
        }
        recordWriter.writeIntValue(blt.getRasterOperation());
        recordWriter.writeShortValue(blt.getYSrc());
        recordWriter.writeShortValue(blt.getXSrc());
        if (blt.getBitmap() == null) {
            // A zero word takes the place of the reserved field. This matches read, which expects
            // that extra word whenever no bitmap follows.
            recordWriter.writeShortValue((short) 0);
        }
        recordWriter.writeShortValue(blt.getSrcHeight());
        recordWriter.writeShortValue(blt.getSrcWidth());
        recordWriter.writeShortValue(blt.getYDest());
        recordWriter.writeShortValue(blt.getXDest());
        if (blt.getBitmap() != null) {
            BitmapHeaderCodec.writeHeader(blt.getBitmap(), recordWriter);
            // Null bits are written as an empty array, so only the header follows the destination
            // point in that case.
            recordWriter.writeBytes(blt.getBits() != null ? blt.getBits() : new byte[0]);
        }
    }
}
