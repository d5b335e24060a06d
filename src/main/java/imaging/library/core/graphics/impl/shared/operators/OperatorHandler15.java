/*
 * Writes and reads the polyline-to record: the bounds rectangle, a point count, then the points as
 * 32-bit pairs through PairArrayReader. The count written is always the array length, so it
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
import app.pdf.stream2.PairArrayReader;
import app.protocol.packets.ArrayRecordB;

/**
 * Type 6 (polyline to): the bounds, a point count and that many 32-bit points.
 */
public class OperatorHandler15 extends PacketHandler {
    @Override
    public void process(BaseRecord record, BinaryWriter writer, Cursor2 cursor) {
        ArrayRecordB r = ValueConverter.coerce(record, ArrayRecordB.class);
        // The bounds travel in the record's buffer field.
        RectCodec.writeRect(writer, r.getBuffer());
        writer.writeInt32(r.getItems().length);
        PairArrayReader.writePairs(writer, r.getItems());
    }

    @Override
    public boolean read(BaseRecord[] records, BinaryReader reader, TileCache cache) {
        ArrayRecordB r = new ArrayRecordB(records[0]);
        r.copyBuffer(RectCodec.readRect(reader));
        int count = reader.readInt32();
        // The count read decides how many pairs PairArrayReader consumes, and so where the stream
        // stands afterwards.
        r.setItems(PairArrayReader.readPairs(count, reader));
        // The typed record replaces the plain one in the caller's array.
        records[0] = r;
        return true;
    }
}
