/*
 * Reads and writes a DibRecord's palette. After the header shared through HeaderRecordCodec, the
 * body is a fixed start word of 768, an unsigned 16-bit color count and that many integer colors.
 * write emits the start word, the count and the colors in the same order.
 */
package app.codec.wmf;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentException;
import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import app.protocol.records.DibRecord;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;
import xmp.error.XmpIoException;

public class PaletteCodec extends HeaderRecordCodec {
    @Override
    public void read(WmfRecord baseObject, BinaryReader reader, TimestampRecord stream) {
        DibRecord dibRecord = ValueConverter.coerce(baseObject, DibRecord.class);
        if (dibRecord != null) {
            super.read(baseObject, reader, stream);
            // Any other start word aborts with XmpIoException before the count or colors are read,
            // so the palette is left unchanged.
            if (reader.readUShort() != 768) {
                throw new XmpIoException("Palette start mast be 0x0300");
            }
            // The count is unsigned, so up to 65535 colors can be read. For example, a count of 4
            // reads four values into setColors.
            int length = reader.readUShort();
            dibRecord.getPalette().setColors(reader.readIntArray(length));
        } else {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't read object ", ArrayUtil.describe(baseObject).getName()));
        }
    }

    @Override
    public void write(WmfRecord baseObject, RecordWriter recordWriter) {
        DibRecord dibRecord = ValueConverter.coerce(baseObject, DibRecord.class);
        if (dibRecord != null) {
            recordWriter.writeShortValue((short) 768);
            // The count comes from the array's length, which keeps the count and the colors
            // consistent when the record is read back.
            recordWriter.writeShort(dibRecord.getPalette().getColors().length);
            recordWriter.writeIntArray(dibRecord.getPalette().getColors());
        } else {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't write object ", ArrayUtil.describe(baseObject).getName()));
        }
    }
}
