/*
 * Writes and reads the 16-bit polyline-to record: the bounds rectangle, a point count, then the
 * points as 16-bit pairs through ShortPairIo. The count written is always the array length, so it
 * matches the pairs that follow, and read uses it to know how many to take.
 */
package imaging.library.core.graphics.impl.shared.operators;

import image.region.Cursor2;
import image.region.TileCache;
import app.protocol.handlers.PacketHandler;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.protocol.packets.BaseRecord;
import app.pdf.stream2.RectCodec;
import app.pdf.stream2.ShortPairIo;
import app.protocol.packets.ArrayRecordC;

/**
 * Type 89 (polyline to, 16-bit): the bounds, a point count and that many 16-bit points.
 */
public class OperatorHandler16 extends PacketHandler {
    @Override
    public void process(BaseRecord record, BinaryWriter writer, Cursor2 cursor) {
        ArrayRecordC r = ValueConverter.coerce(record, ArrayRecordC.class);
        // The bounds travel in the record's buffer field.
        RectCodec.writeRect(writer, r.getBuffer());
        writer.writeInt32(r.getItems().length);
        ShortPairIo.writeShortPairs(writer, r.getItems());
    }

    @Override
    public boolean read(BaseRecord[] records, BinaryReader reader, TileCache cache) {
        ArrayRecordC r = new ArrayRecordC(records[0]);
        r.copyBuffer(RectCodec.readRect(reader));
        int count = reader.readInt32();
        // The count read decides how many 16-bit pairs ShortPairIo consumes, and so where the
        // stream stands afterwards.
        r.setItems(ShortPairIo.readShortPairs(count, reader));
        // The typed record replaces the plain one in the caller's array.
        records[0] = r;
        return true;
    }
}
