/*
 * Moves a device-independent bitmap stretch between the byte stream and an EllipseRecord. The
 * raster, color-usage, source and destination fields come first, then a bitmap that always
 * follows. read sizes the bitmap from what remains of the record. write emits the fields in the
 * same order before handing the frame to DibIo.
 */
package app.lib.common.imaging.internal.engine.codecs;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.codec.wmf.RecordCodec;
import app.convert.ArgumentException;
import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import app.codec.wmf.DibIo;
import app.lib.common.imaging.records.EllipseRecord;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;

/**
 * META_STRETCHDIB (0x0F43): the raster operation, the color usage, the source height, width, y and x, the destination height, width, y and x, then the device-independent bitmap.
 */
public class EllipseRecordCodec extends RecordCodec {
    @Override
    public void read(WmfRecord baseObject, BinaryReader reader, TimestampRecord stream) {
        EllipseRecord blt = ValueConverter.coerce(baseObject, EllipseRecord.class);
        if (blt == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't read object ", ArrayUtil.describe(baseObject).getName()));
        }
        // The start position lets the bitmap length be derived from the bytes the fixed fields
        // took.
        long start = reader.getStream().getPosition();
        blt.setRasterOperation(reader.readInt());
        blt.setColorUsage(reader.readShort());
        blt.setSrcHeight(reader.readShort());
        blt.setSrcWidth(reader.readShort());
        blt.setYSrc(reader.readShort());
        blt.setXSrc(reader.readShort());
        blt.setDestHeight(reader.readShort());
        blt.setDestWidth(reader.readShort());
        blt.setYDest(reader.readShort());
        blt.setXDest(reader.readShort());
        // The fields take 4 + 9 * 2 = 22 bytes, so a 60-word record leaves 120 - 6 - 22 = 92 bytes
        // for readDib, where the 6 is the 3-word header.
        blt.setFrame(DibIo.readDib(reader, (int) (stream.getTimestamp() * 2 - 6 - (reader.getStream().getPosition() - start))));
    }

    @Override
    public void write(WmfRecord baseObject, RecordWriter recordWriter) {
        EllipseRecord blt = ValueConverter.coerce(baseObject, EllipseRecord.class);
        if (blt == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't write object ", ArrayUtil.describe(baseObject).getName()));
        }
        recordWriter.writeIntValue(blt.getRasterOperation());
        recordWriter.writeShortValue(blt.getColorUsage());
        recordWriter.writeShortValue(blt.getSrcHeight());
        recordWriter.writeShortValue(blt.getSrcWidth());
        recordWriter.writeShortValue(blt.getYSrc());
        recordWriter.writeShortValue(blt.getXSrc());
        recordWriter.writeShortValue(blt.getDestHeight());
        recordWriter.writeShortValue(blt.getDestWidth());
        recordWriter.writeShortValue(blt.getYDest());
        recordWriter.writeShortValue(blt.getXDest());
        // The frame is written with no presence check, matching read, which always reads one.
        DibIo.writeDib(recordWriter, blt.getFrame());
    }
}
