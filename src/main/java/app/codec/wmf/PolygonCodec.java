/*
 * Same layout as PointsCodec, but for ItemListShort: a signed 16-bit count, then that many points.
 * write takes the count from the items array.
 */
package app.codec.wmf;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentException;
import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import app.protocol.records.ItemListShort;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;

public class PolygonCodec extends RecordCodec {
    @Override
    public void read(WmfRecord baseObject, BinaryReader reader, TimestampRecord stream) {
        ItemListShort list = ValueConverter.coerce(baseObject, ItemListShort.class);
        if (list == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't read object ", ArrayUtil.describe(baseObject).getName()));
        }
        // The stored count drives readPoints on the next line; for example, a count of 5 consumes
        // five points. The count is read signed, unlike PolyPolygonCodec's unsigned count.
        list.setCount(reader.readShort());
        list.setItems(reader.readPoints(list.getCount()));
    }

    @Override
    public void write(WmfRecord baseObject, RecordWriter recordWriter) {
        ItemListShort list = ValueConverter.coerce(baseObject, ItemListShort.class);
        if (list == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't write object ", ArrayUtil.describe(baseObject).getName()));
        }
        // Writing the array length instead of getCount() keeps the count and points consistent.
        // Lengths above 32767 wrap in the cast to short.
        recordWriter.writeShortValue((short) list.getItems().length);
        recordWriter.writePoints(list.getItems());
    }
}
