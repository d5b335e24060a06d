/*
 * Reads and writes the ellipse record's bounding rectangle. Read wraps the plain record as a
 * SimpleBufferPacket holding the rectangle, and process writes that rectangle back out.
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
import app.protocol.packets.SimpleBufferPacket;

/**
 * Type 42 (ellipse): the bounding rectangle.
 */
public class OperatorHandler8 extends PacketHandler {
    @Override
    public void process(BaseRecord record, BinaryWriter writer, Cursor2 cursor) {
        SimpleBufferPacket r = ValueConverter.coerce(record, SimpleBufferPacket.class);
        RectCodec.writeRect(writer, r.getBuffer());
    }

    @Override
    public boolean read(BaseRecord[] records, BinaryReader reader, TileCache cache) {
        SimpleBufferPacket r = new SimpleBufferPacket(records[0]);
        r.copyBufferTo(RectCodec.readRect(reader));
        // Replacing records[0] with the packet lets process, which takes the record back as a
        // SimpleBufferPacket, find the rectangle read here.
        records[0] = r;
        return true;
    }
}
