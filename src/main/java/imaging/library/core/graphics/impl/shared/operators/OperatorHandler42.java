/*
 * Converts a modify-world-transform record: DimensionCodec handles the transform, and a 32-bit
 * field after it holds the mode. The order is the same in both directions.
 */
package imaging.library.core.graphics.impl.shared.operators;

import image.region.Cursor2;
import image.region.TileCache;
import app.protocol.handlers.PacketHandler;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.protocol.packets.BaseRecord;
import app.emf.plus.codec.DimensionCodec;
import app.protocol.packets.CountPacket;

/**
 * Type 36 (modify world transform): the transform, then the mode (1 identity, 2 left multiply, 3 right multiply, 4 set).
 */
public class OperatorHandler42 extends PacketHandler {
    @Override
    public void process(BaseRecord record, BinaryWriter writer, Cursor2 cursor) {
        CountPacket r = ValueConverter.coerce(record, CountPacket.class);
        // The transform is written before the mode, as read expects.
        DimensionCodec.write(r.getExtent(), writer);
        // getCount holds the mode, written as stored with no range check.
        writer.writeInt32(r.getCount());
    }

    @Override
    public boolean read(BaseRecord[] records, BinaryReader reader, TileCache cache) {
        CountPacket r = new CountPacket(records[0]);
        r.setExtent(DimensionCodec.read(reader));
        // The mode is read after the transform, matching process.
        r.setCount(reader.readInt32());
        records[0] = r;
        return true;
    }
}
