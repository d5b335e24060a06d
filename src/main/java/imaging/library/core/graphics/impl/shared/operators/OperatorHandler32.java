/*
 * Converts a set-palette-entries record: three 32-bit header fields, then the entries. read uses
 * the third field to decide how many entries to read.
 */
package imaging.library.core.graphics.impl.shared.operators;

import image.region.Cursor2;
import image.region.TileCache;
import app.protocol.handlers.PacketHandler;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.OffsetIndexPacket;
import app.pdf.stream2.StreamUtil;

/**
 * Type 50 (set palette entries): the palette index, the first entry, the entry count and the entries (one 32-bit value each).
 */
public class OperatorHandler32 extends PacketHandler {
    @Override
    public void process(BaseRecord record, BinaryWriter writer, Cursor2 cursor) {
        OffsetIndexPacket r = ValueConverter.coerce(record, OffsetIndexPacket.class);
        // The first two fields are written in the same order read sets them.
        writer.writeInt32(r.getOffsetA());
        writer.writeInt32(r.getOffsetB());
        // The stored length is written as it is, not taken from the array. It must equal the
        // number of indices for read to take back the same entries.
        writer.writeInt32(r.getLength());
        for (int value : r.getIndices()) {
            writer.writeInt32(value);
        }
    }

    @Override
    public boolean read(BaseRecord[] records, BinaryReader reader, TileCache cache) {
        OffsetIndexPacket r = new OffsetIndexPacket(records[0]);
        r.setOffsetA(reader.readInt32());
        r.setOffsetB(reader.readInt32());
        r.setLength(reader.readInt32());
        // The length has to be read before the entries, because it sets how many follow: a length
        // of 3 reads 12 bytes of entries.
        r.setIndices(StreamUtil.readInts(r.getLength(), reader));
        records[0] = r;
        return true;
    }
}
