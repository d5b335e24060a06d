/*
 * Reads and writes a bitmap record. After the header shared through HeaderRecordCodec, read
 * decodes a DataHeader0 with BitmapHeaderCodec, then an 18-byte block, then pixel bytes whose
 * count is derived from that header. write emits the header, the 18-byte block and the data in the
 * same order.
 */
package app.codec.wmf;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentException;
import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import app.protocol.records.BitmapDataRecord;
import app.protocol.records.DataHeader0;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;
import xmp.error.XmpIoException;

public class BitmapCodec extends HeaderRecordCodec {
    @Override
    public void read(WmfRecord baseObject, BinaryReader reader, TimestampRecord stream) {
        // A null coerce result is rejected with an ArgumentException naming this codec's class and
        // the record's class, before any bytes are consumed.
        BitmapDataRecord bitmap = ValueConverter.coerce(baseObject, BitmapDataRecord.class);
        if (bitmap == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't read object ", ArrayUtil.describe(baseObject).getName()));
        }
        super.read(baseObject, reader, stream);
        DataHeader0 header = bitmap.getHeader();
        // The header must be filled first because the pixel size is computed from its level,
        // length and offset. For example, level 1, length 100 and offset 10 give ((100+15)>>4)<<1
        // = 14 bytes per row and 140 in total, which passes only when the record size is at least
        // 70.
        BitmapHeaderCodec.readHeader(header, reader, true);
        // each row is padded to a 16-bit boundary
        long rowBytes = ((((((long) (header.getLevel() & 255)) * header.getLength()) + 15) >> 4) << 1) * header.getOffset();
        // the pixel data cannot be larger than the record that holds it (record size is in 16-bit words)
        if (rowBytes < 0 || rowBytes > Integer.MAX_VALUE || rowBytes > stream.getTimestamp() * 2L) {
            throw new XmpIoException("Bitmap size exceeds record size");
        }
        // The 18-byte block comes before the pixel data; write keeps the same order so a read
        // followed by a write preserves the layout.
        bitmap.setHeaderBytes(reader.readBytes(18));
        bitmap.setData(reader.readBytes((int) rowBytes));
    }

    @Override
    public void write(WmfRecord baseObject, RecordWriter recordWriter) {
        BitmapDataRecord bitmap = ValueConverter.coerce(baseObject, BitmapDataRecord.class);
        if (bitmap == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't write object ", ArrayUtil.describe(baseObject).getName()));
        }
        BitmapHeaderCodec.writeHeader(bitmap.getHeader(), recordWriter);
        // A missing or wrongly sized block is replaced by 18 zero bytes, so the fixed-length gap
        // before the data is always written.
        if (bitmap.getHeaderBytes() == null || bitmap.getHeaderBytes().length != 18) {
            recordWriter.writeBytes(new byte[18]);
        } else {
            recordWriter.writeBytes(bitmap.getHeaderBytes());
        }
        recordWriter.writeBytes(bitmap.getData());
    }
}
