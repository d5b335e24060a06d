/*
 * Converts a miter-limit record, a CounterPacket with one 32-bit value, in both directions.
 */
package imaging.library.core.graphics.impl.shared.operators;

import image.region.Cursor2;
import image.region.TileCache;
import app.protocol.handlers.PacketHandler;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.CounterPacket;

/**
 * Type 58 (miter limit): the new limit.
 */
public class OperatorHandler39 extends PacketHandler {
    @Override
    public void process(BaseRecord record, BinaryWriter writer, Cursor2 cursor) {
        CounterPacket r = ValueConverter.coerce(record, CounterPacket.class);
        // The limit is the entire payload.
        writer.writeInt32(r.getValue());
    }

    @Override
    public boolean read(BaseRecord[] records, BinaryReader reader, TileCache cache) {
        CounterPacket r = new CounterPacket(records[0]);
        // Read as a 32-bit integer into the packet built from records[0].
        r.setValue(reader.readInt32());
        records[0] = r;
        return true;
    }
}
