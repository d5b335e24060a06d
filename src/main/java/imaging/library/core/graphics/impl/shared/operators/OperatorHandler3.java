/*
 * Copies the one rectangle of an exclude-clip record between a BufferOnlyPacket and the stream,
 * using RectCodec in both directions so the layout is defined in one place.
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
import app.protocol.packets.BufferOnlyPacket;

/**
 * Type 29 (exclude clip rectangle): one rectangle.
 */
public class OperatorHandler3 extends PacketHandler {
    @Override
    public void process(BaseRecord record, BinaryWriter writer, Cursor2 cursor) {
        // coerce turns the generic record into the BufferOnlyPacket whose buffer holds the
        // rectangle.
        BufferOnlyPacket r = ValueConverter.coerce(record, BufferOnlyPacket.class);
        RectCodec.writeRect(writer, r.getBuffer());
    }

    @Override
    public boolean read(BaseRecord[] records, BinaryReader reader, TileCache cache) {
        BufferOnlyPacket r = new BufferOnlyPacket(records[0]);
        // The packet is built from records[0], and the rectangle just read is copied into its
        // buffer.
        r.copyBufferTo(RectCodec.readRect(reader));
        // The typed packet replaces the generic record for the caller.
        records[0] = r;
        return true;
    }
}
