/*
 * Converts a move-to record, whose only payload is one point, between a TableOnlyPacket and the
 * stream, using PairArrayReader in both directions.
 */
package imaging.library.core.graphics.impl.shared.operators;

import image.region.Cursor2;
import image.region.TileCache;
import app.protocol.handlers.PacketHandler;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.protocol.packets.BaseRecord;
import app.pdf.stream2.PairArrayReader;
import app.protocol.packets.TableOnlyPacket;

/**
 * Type 27 (move to): one point.
 */
public class OperatorHandler33 extends PacketHandler {
    @Override
    public void process(BaseRecord record, BinaryWriter writer, Cursor2 cursor) {
        TableOnlyPacket r = ValueConverter.coerce(record, TableOnlyPacket.class);
        // Writes the table's pair and nothing else.
        PairArrayReader.writePair(writer, r.getTable());
    }

    @Override
    public boolean read(BaseRecord[] records, BinaryReader reader, TileCache cache) {
        TableOnlyPacket r = new TableOnlyPacket(records[0]);
        // The pair read is copied into the packet built from records[0].
        r.copyTableTo(PairArrayReader.readPair(reader));
        records[0] = r;
        return true;
    }
}
