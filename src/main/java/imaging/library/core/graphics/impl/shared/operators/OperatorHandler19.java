/*
 * Writes and reads the rounded-rectangle record: a rectangle through RectCodec, then the corner
 * size through SizeCodec, in that order on both sides. read wraps the plain record in an IconNode
 * and puts it back into the caller's array.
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
import app.pdf.stream2.SizeCodec;
import app.protocol.packets.IconNode;

/**
 * Type 44 (rounded rectangle): the rectangle, then the corner width and height.
 */
public class OperatorHandler19 extends PacketHandler {
    @Override
    public void process(BaseRecord record, BinaryWriter writer, Cursor2 cursor) {
        IconNode r = ValueConverter.coerce(record, IconNode.class);
        RectCodec.writeRect(writer, r.getTransform());
        // The corner width and height are held in the node's image field.
        SizeCodec.writeSize(writer, r.getImage());
    }

    @Override
    public boolean read(BaseRecord[] records, BinaryReader reader, TileCache cache) {
        IconNode r = new IconNode(records[0]);
        r.copyTransformTo(RectCodec.readRect(reader));
        // The size is read after the rectangle, matching the write order.
        r.copyImageTo(SizeCodec.readSize(reader));
        records[0] = r;
        return true;
    }
}
